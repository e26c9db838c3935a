// Stand-in for NeoForge 21.1: EntityJoinLevelEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity;

public class EntityJoinLevelEvent extends EntityEvent implements net.neoforged.bus.api.ICancellableEvent {
}
