// Stand-in for NeoForge 21.1: ModifyDefaultComponentsEvent, written for this mod from its callers.
package net.neoforged.neoforge.event;

public class ModifyDefaultComponentsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
