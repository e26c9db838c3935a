// Stand-in for Minecraft 1.21.1: RecipeManager, written for this mod from its callers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** The recipes a server knows: a plain table of the vanilla smelting results auto-smelt needs. */
public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        smelting(Items.RAW_IRON, Items.IRON_INGOT);
        smelting(Items.RAW_GOLD, Items.GOLD_INGOT);
        smelting(Items.RAW_COPPER, Items.COPPER_INGOT);
    }

    private void smelting(Item input, Item output) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(BuiltInRegistries.ITEM.getKey(output).getPath()
                + "_from_smelting_" + BuiltInRegistries.ITEM.getKey(input).getPath());
        recipes.add(new RecipeHolder<>(id, new SmeltingRecipe(Ingredient.of(input), new ItemStack(output))));
    }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes) {
            if (holder.value().getType() == type && ((Recipe<I>) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
