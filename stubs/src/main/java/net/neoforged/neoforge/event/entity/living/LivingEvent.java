// Stand-in for NeoForge 21.1: LivingEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.living;

public abstract class LivingEvent extends net.neoforged.neoforge.event.entity.EntityEvent {
}
