// Stand-in for Minecraft 1.21.1: DirectionProperty, written for this mod from its callers.
package net.minecraft.world.level.block.state.properties;

public class DirectionProperty extends EnumProperty<net.minecraft.core.Direction> {
}
