// Stand-in for Minecraft 1.21.1: ItemStack, written for this mod from its callers.
package net.minecraft.world.item;

public final class ItemStack {
}
