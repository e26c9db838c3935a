// Stand-in for Brigadier: RequiredArgumentBuilder, written for this mod from its callers.
package com.mojang.brigadier.builder;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
}
