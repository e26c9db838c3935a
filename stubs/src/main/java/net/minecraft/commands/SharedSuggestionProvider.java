// Stand-in for Minecraft 1.21.1: SharedSuggestionProvider, written for this mod from its callers.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
}
