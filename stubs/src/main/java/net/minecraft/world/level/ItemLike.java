// Stand-in for Minecraft 1.21.1: ItemLike, written for this mod from its callers.
package net.minecraft.world.level;

public interface ItemLike {
    net.minecraft.world.item.Item asItem();
}
