// Stand-in for NeoForge 21.1: EntityRenderersEvent, written for this mod from its callers.
package net.neoforged.neoforge.client.event;

public abstract class EntityRenderersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
