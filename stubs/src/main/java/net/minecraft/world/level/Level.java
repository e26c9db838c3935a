// Stand-in for Minecraft 1.21.1: Level, written for this mod from its callers.
package net.minecraft.world.level;

public abstract class Level implements LevelAccessor {
}
