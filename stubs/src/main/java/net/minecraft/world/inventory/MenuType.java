// Stand-in for Minecraft 1.21.1: MenuType, written for this mod from its callers.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
