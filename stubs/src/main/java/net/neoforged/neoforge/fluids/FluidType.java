// Stand-in for NeoForge 21.1: FluidType, written for this mod from its callers.
package net.neoforged.neoforge.fluids;

public class FluidType {
}
