// Stand-in for Minecraft 1.21.1: ClickType, written for this mod from its callers.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE;
}
