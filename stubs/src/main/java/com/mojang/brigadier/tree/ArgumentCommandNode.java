// Stand-in for Brigadier: ArgumentCommandNode, written for this mod from its callers.
package com.mojang.brigadier.tree;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
}
