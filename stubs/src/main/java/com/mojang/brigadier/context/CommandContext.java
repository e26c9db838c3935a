// Stand-in for Brigadier: CommandContext, written for this mod from its callers.
package com.mojang.brigadier.context;

public class CommandContext<S> {
}
