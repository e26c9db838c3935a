// Stand-in for Minecraft 1.21.1: SpawnGroupData, written for this mod from its callers.
package net.minecraft.world.entity;

/** Data shared by the mobs of one spawn group. */
public interface SpawnGroupData {
}
