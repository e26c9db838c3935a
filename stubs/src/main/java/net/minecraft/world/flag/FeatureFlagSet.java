// Stand-in for Minecraft 1.21.1: FeatureFlagSet, written for this mod from its callers.
package net.minecraft.world.flag;

/** A set of feature flags; the stand-in has a single, always enabled set. */
public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
