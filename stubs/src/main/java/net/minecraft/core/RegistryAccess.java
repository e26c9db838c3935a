// Stand-in for Minecraft 1.21.1: RegistryAccess, written for this mod from its callers.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    /** The one access the stand-in's levels and buffers hand out. */
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
