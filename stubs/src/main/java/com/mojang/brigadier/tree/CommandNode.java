// Stand-in for Brigadier: CommandNode, written for this mod from its callers.
package com.mojang.brigadier.tree;

public abstract class CommandNode<S> {
}
