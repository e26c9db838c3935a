// Stand-in for Minecraft 1.21.1: FeatureFlagSet, written for this mod from its callers.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
