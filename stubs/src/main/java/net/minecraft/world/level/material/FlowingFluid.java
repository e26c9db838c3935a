// Stand-in for Minecraft 1.21.1: FlowingFluid, written for this mod from its callers.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
}
