// Stand-in for Minecraft 1.21.1: BooleanProperty, written for this mod from its callers.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
}
