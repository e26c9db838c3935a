// Stand-in for Minecraft 1.21.1: BucketItem, written for this mod from its callers.
package net.minecraft.world.item;

public class BucketItem extends Item {
}
