// Stand-in for Minecraft 1.21.1: MenuProvider, written for this mod from its callers.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Builds a menu for a player, with the title its screen shows. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
