// Stand-in for Minecraft 1.21.1: Item, written for this mod from its callers.
package net.minecraft.world.item;

public class Item implements net.minecraft.world.level.ItemLike {
}
