// Stand-in for Brigadier: ArgumentBuilder, written for this mod from its callers.
package com.mojang.brigadier.builder;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
}
