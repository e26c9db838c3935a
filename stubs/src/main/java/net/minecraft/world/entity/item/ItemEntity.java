// Stand-in for Minecraft 1.21.1: ItemEntity, written for this mod from its callers.
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
}
