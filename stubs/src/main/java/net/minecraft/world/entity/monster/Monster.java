// Stand-in for Minecraft 1.21.1: Monster, written for this mod from its callers.
package net.minecraft.world.entity.monster;

public abstract class Monster extends net.minecraft.world.entity.PathfinderMob implements Enemy {
}
