// Stand-in for Brigadier: IntegerArgumentType, written for this mod from its callers.
package com.mojang.brigadier.arguments;

public class IntegerArgumentType implements ArgumentType<Integer> {
}
