// Stand-in for Minecraft 1.21.1: LevelAccessor, written for this mod from its callers.
package net.minecraft.world.level;

public interface LevelAccessor {
}
