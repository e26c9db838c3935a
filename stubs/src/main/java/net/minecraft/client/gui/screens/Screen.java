// Stand-in for Minecraft 1.21.1: Screen, written for this mod from its callers.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
