// Stand-in for Minecraft 1.21.1: EditBox, written for this mod from its callers.
package net.minecraft.client.gui.components;

public class EditBox extends AbstractWidget {
}
