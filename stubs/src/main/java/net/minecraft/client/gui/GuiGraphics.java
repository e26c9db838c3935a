// Stand-in for Minecraft 1.21.1: GuiGraphics, written for this mod from its callers.
package net.minecraft.client.gui;

public class GuiGraphics {
}
