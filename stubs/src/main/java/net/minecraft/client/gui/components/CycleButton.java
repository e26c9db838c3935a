// Stand-in for Minecraft 1.21.1: CycleButton, written for this mod from its callers.
package net.minecraft.client.gui.components;

public class CycleButton<T> extends AbstractButton {
}
