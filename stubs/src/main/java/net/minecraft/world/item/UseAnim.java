// Stand-in for Minecraft 1.21.1: UseAnim, written for this mod from its callers.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, DRINK;
}
