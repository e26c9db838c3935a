// Stand-in for Minecraft 1.21.1: HolderLookup, written for this mod from its callers.
package net.minecraft.core;

public interface HolderLookup<T> {

    public interface Provider {
    }
}
