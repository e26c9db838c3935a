// Stand-in for Minecraft 1.21.1: RecipeManager, written for this mod from its callers.
package net.minecraft.world.item.crafting;

public class RecipeManager {
}
