// Stand-in for NeoForge 21.1: RegisterClientExtensionsEvent, written for this mod from its callers.
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.neoforge.fluids.FluidType;

public class RegisterClientExtensionsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    /**
     * Never read back here, unlike NeoForge, where IClientFluidTypeExtensions.of(type) returns
     * them.
     */
    private final Map<FluidType, IClientFluidTypeExtensions> fluidTypes = new LinkedHashMap<>();

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... types) {
        for (FluidType type : types) {
            if (fluidTypes.putIfAbsent(type, extensions) != null) {
                throw new IllegalStateException("Fluid type already has client extensions: " + type);
            }
        }
    }
}
