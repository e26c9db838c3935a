// Stand-in for Minecraft 1.21.1: AbstractContainerScreen, written for this mod from its callers.
package net.minecraft.client.gui.screens.inventory;

public abstract class AbstractContainerScreen<T extends net.minecraft.world.inventory.AbstractContainerMenu> extends net.minecraft.client.gui.screens.Screen {
}
