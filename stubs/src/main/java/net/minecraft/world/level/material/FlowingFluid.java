// Stand-in for Minecraft 1.21.1: FlowingFluid, written for this mod from its callers.
package net.minecraft.world.level.material;

/** A fluid with a source form and a flowing form. Flowing is not simulated. */
public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();
}
