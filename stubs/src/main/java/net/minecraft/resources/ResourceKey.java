// Stand-in for Minecraft 1.21.1: ResourceKey, written for this mod from its callers.
package net.minecraft.resources;

public class ResourceKey<T> {
}
