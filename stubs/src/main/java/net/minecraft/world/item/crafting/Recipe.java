// Stand-in for Minecraft 1.21.1: Recipe, written for this mod from its callers.
package net.minecraft.world.item.crafting;

public interface Recipe<T extends RecipeInput> {
}
