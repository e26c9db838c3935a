// Stand-in for Brigadier: LiteralCommandNode, written for this mod from its callers.
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> extends CommandNode<S> {
}
