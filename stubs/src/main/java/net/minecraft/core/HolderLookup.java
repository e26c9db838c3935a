// Stand-in for Minecraft 1.21.1: HolderLookup, written for this mod from its callers.
package net.minecraft.core;

public interface HolderLookup<T> {

    /** Passed along to serialisers; the stand-in's registries are all static. */
    public interface Provider {
    }
}
