// Stand-in for Minecraft 1.21.1: SavedData, written for this mod from its callers.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
}
