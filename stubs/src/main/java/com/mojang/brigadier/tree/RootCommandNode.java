// Stand-in for Brigadier: RootCommandNode, written for this mod from its callers.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
}
