// Stand-in for Brigadier: StringArgumentType, written for this mod from its callers.
package com.mojang.brigadier.arguments;

public class StringArgumentType implements ArgumentType<String> {
}
