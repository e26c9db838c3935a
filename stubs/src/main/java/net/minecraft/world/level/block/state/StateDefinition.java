// Stand-in for Minecraft 1.21.1: StateDefinition, written for this mod from its callers.
package net.minecraft.world.level.block.state;

public class StateDefinition<O, S> {
}
