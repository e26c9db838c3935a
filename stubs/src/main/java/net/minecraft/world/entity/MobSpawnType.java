// Stand-in for Minecraft 1.21.1: MobSpawnType, written for this mod from its callers.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, EVENT;
}
