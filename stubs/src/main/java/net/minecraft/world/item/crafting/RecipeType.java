// Stand-in for Minecraft 1.21.1: RecipeType, written for this mod from its callers.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>() {
        @Override
        public String toString() {
            return "minecraft:smelting";
        }
    };
}
