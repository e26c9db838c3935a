// Stand-in for Minecraft 1.21.1: Tooltip, written for this mod from its callers.
package net.minecraft.client.gui.components;

public class Tooltip {
}
