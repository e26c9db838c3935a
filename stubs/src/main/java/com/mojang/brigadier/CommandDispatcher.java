// Stand-in for Brigadier: CommandDispatcher, written for this mod from its callers.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
