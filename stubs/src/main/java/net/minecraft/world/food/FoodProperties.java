// Stand-in for Minecraft 1.21.1: FoodProperties, written for this mod from its callers.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
