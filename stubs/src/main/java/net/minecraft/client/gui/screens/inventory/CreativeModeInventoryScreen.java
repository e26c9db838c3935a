// Stand-in for Minecraft 1.21.1: CreativeModeInventoryScreen, written for this mod from its callers.
package net.minecraft.client.gui.screens.inventory;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<net.minecraft.world.inventory.AbstractContainerMenu> {
}
