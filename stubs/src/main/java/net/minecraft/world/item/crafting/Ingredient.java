// Stand-in for Minecraft 1.21.1: Ingredient, written for this mod from its callers.
package net.minecraft.world.item.crafting;

public final class Ingredient implements java.util.function.Predicate<net.minecraft.world.item.ItemStack> {
    public boolean test(net.minecraft.world.item.ItemStack stack) {
        return false;
    }
}
