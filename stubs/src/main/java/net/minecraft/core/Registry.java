// Stand-in for Minecraft 1.21.1: Registry, written for this mod from its callers.
package net.minecraft.core;

public interface Registry<T> extends Iterable<T> {
}
