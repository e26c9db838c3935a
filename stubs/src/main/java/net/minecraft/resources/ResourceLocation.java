// Stand-in for Minecraft 1.21.1: ResourceLocation, written for this mod from its callers.
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    public int compareTo(ResourceLocation other) {
        return 0;
    }
}
