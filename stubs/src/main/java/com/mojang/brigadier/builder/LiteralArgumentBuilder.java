// Stand-in for Brigadier: LiteralArgumentBuilder, written for this mod from its callers.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
}
