// Stand-in for Minecraft 1.21.1: BuiltInRegistries, written for this mod from its callers.
package net.minecraft.core.registries;

public final class BuiltInRegistries {
}
