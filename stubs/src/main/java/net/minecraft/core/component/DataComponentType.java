// Stand-in for Minecraft 1.21.1: DataComponentType, written for this mod from its callers.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
