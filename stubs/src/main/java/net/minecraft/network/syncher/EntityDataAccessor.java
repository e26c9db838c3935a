// Stand-in for Minecraft 1.21.1: EntityDataAccessor, written for this mod from its callers.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
