// Stand-in for NeoForge 21.1: BaseFlowingFluid, written for this mod from its callers.
package net.neoforged.neoforge.fluids;

public abstract class BaseFlowingFluid extends net.minecraft.world.level.material.FlowingFluid {
}
