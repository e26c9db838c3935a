// Stand-in for Minecraft 1.21.1: Biome, written for this mod from its callers.
package net.minecraft.world.level.biome;

public class Biome {
}
