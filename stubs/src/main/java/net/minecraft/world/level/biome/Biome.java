// Stand-in for Minecraft 1.21.1: Biome, written for this mod from its callers.
package net.minecraft.world.level.biome;

/** A biome reduced to its base temperature. */
public class Biome {
    private final float baseTemperature;

    public Biome(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }
}
