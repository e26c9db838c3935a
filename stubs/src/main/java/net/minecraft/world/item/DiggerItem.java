// Stand-in for Minecraft 1.21.1: DiggerItem, written for this mod from its callers.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
}
