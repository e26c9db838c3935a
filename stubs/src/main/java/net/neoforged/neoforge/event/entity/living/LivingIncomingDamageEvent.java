// Stand-in for NeoForge 21.1: LivingIncomingDamageEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.living;

public class LivingIncomingDamageEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
