// Stand-in for Brigadier: DoubleArgumentType, written for this mod from its callers.
package com.mojang.brigadier.arguments;

public class DoubleArgumentType implements ArgumentType<Double> {
}
