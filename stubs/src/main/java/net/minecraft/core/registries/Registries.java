// Stand-in for Minecraft 1.21.1: Registries, written for this mod from its callers.
package net.minecraft.core.registries;

public final class Registries {
}
