// Stand-in for Minecraft 1.21.1: Enemy, written for this mod from its callers.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
