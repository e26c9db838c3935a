// Stand-in for Brigadier: Command, written for this mod from its callers.
package com.mojang.brigadier;

public interface Command<S> {
}
