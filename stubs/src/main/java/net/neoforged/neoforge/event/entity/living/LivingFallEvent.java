// Stand-in for NeoForge 21.1: LivingFallEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.living;

public class LivingFallEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
