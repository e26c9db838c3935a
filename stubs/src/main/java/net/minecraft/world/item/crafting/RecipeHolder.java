// Stand-in for Minecraft 1.21.1: RecipeHolder, written for this mod from its callers.
package net.minecraft.world.item.crafting;

public record RecipeHolder<T extends Recipe<?>>(T value) {
}
