// Stand-in for NeoForge 21.1: EntityEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity;

public abstract class EntityEvent extends net.neoforged.bus.api.Event {
}
