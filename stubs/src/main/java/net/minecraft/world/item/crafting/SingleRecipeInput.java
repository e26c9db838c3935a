// Stand-in for Minecraft 1.21.1: SingleRecipeInput, written for this mod from its callers.
package net.minecraft.world.item.crafting;

public record SingleRecipeInput(net.minecraft.world.item.ItemStack item) implements RecipeInput {
}
