// Stand-in for Minecraft 1.21.1: RandomSource, written for this mod from its callers.
package net.minecraft.util;

public interface RandomSource {
}
