// Stand-in for Minecraft 1.21.1: SmeltingRecipe, written for this mod from its callers.
package net.minecraft.world.item.crafting;

public class SmeltingRecipe implements Recipe<SingleRecipeInput> {
}
