// Stand-in for NeoForge 21.1: EntityAttributeCreationEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity;

public class EntityAttributeCreationEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
