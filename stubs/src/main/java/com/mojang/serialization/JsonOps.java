// Stand-in for DataFixerUpper: JsonOps, written for this mod from its callers.
package com.mojang.serialization;

public class JsonOps implements DynamicOps<com.google.gson.JsonElement> {
}
