// Stand-in for Minecraft 1.21.1: SwordItem, written for this mod from its callers.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
}
