// Stand-in for NeoForge 21.1: RegisterKeyMappingsEvent, written for this mod from its callers.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping mapping) {
        mappings.add(mapping);
    }

    /** The registered mappings, in order. */
    public List<KeyMapping> getMappings() {
        return mappings;
    }
}
