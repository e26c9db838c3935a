// Stand-in for Minecraft 1.21.1: Commands, written for this mod from its callers.
package net.minecraft.commands;

public class Commands {
}
