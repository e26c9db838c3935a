// Stand-in for Minecraft 1.21.1: MobCategory, written for this mod from its callers.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, WATER_CREATURE, MISC;
}
