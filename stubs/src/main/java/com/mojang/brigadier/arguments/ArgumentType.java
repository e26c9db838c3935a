// Stand-in for Brigadier: ArgumentType, written for this mod from its callers.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
}
