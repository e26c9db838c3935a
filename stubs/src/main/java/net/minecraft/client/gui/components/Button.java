// Stand-in for Minecraft 1.21.1: Button, written for this mod from its callers.
package net.minecraft.client.gui.components;

public class Button extends AbstractButton {
}
