// Stand-in for Minecraft 1.21.1: CraftingContainer, written for this mod from its callers.
package net.minecraft.world.inventory;

public interface CraftingContainer extends net.minecraft.world.Container {
}
