// Stand-in for Minecraft 1.21.1: RandomSource, written for this mod from its callers.
package net.minecraft.util;

/** A seeded random: the game's levels and entities each hold one. */
public interface RandomSource {
    static RandomSource create() {
        return new Seeded(System.nanoTime());
    }

    static RandomSource create(long seed) {
        return new Seeded(seed);
    }

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    /** The implementation: java.util.Random supplies every method. */
    final class Seeded extends java.util.Random implements RandomSource {
        Seeded(long seed) {
            super(seed);
        }
    }
}
