// Stand-in for Minecraft 1.21.1: FluidState, written for this mod from its callers.
package net.minecraft.world.level.material;

public class FluidState {
}
