// Stand-in for Minecraft 1.21.1: CreativeModeInventoryScreen, written for this mod from its callers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** The creative inventory: only its type is named (nothing opens it here). */
public abstract class CreativeModeInventoryScreen extends AbstractContainerScreen<net.minecraft.world.inventory.AbstractContainerMenu> {

    public CreativeModeInventoryScreen(net.minecraft.world.inventory.AbstractContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
