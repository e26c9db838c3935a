// Stand-in for Brigadier: Suggestions, written for this mod from its callers.
package com.mojang.brigadier.suggestion;

public class Suggestions {
}
