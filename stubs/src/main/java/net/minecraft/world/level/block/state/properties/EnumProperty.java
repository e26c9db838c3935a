// Stand-in for Minecraft 1.21.1: EnumProperty, written for this mod from its callers.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends Enum<T> & net.minecraft.util.StringRepresentable> extends Property<T> {
}
