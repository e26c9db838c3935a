// Stand-in for Minecraft 1.21.1: FoodData, written for this mod from its callers.
package net.minecraft.world.food;

public class FoodData {
}
