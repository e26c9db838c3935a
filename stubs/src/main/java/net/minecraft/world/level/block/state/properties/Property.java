// Stand-in for Minecraft 1.21.1: Property, written for this mod from its callers.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
}
