// Stand-in for Minecraft 1.21.1: EntityDataSerializer, written for this mod from its callers.
package net.minecraft.network.syncher;

/** Marks the value type of an entity data slot; values are kept as they are, nothing is sent. */
public interface EntityDataSerializer<T> {
}
