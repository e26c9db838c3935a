// Stand-in for Minecraft 1.21.1: DataComponents, written for this mod from its callers.
package net.minecraft.core.component;

public final class DataComponents {
}
