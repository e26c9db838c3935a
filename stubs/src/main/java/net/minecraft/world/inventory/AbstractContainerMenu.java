// Stand-in for Minecraft 1.21.1: AbstractContainerMenu, written for this mod from its callers.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
