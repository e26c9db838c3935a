// Stand-in for Minecraft 1.21.1: TagKey, written for this mod from its callers.
package net.minecraft.tags;

public record TagKey<T>(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry, net.minecraft.resources.ResourceLocation location) {
}
