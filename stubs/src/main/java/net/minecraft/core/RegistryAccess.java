// Stand-in for Minecraft 1.21.1: RegistryAccess, written for this mod from its callers.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
}
