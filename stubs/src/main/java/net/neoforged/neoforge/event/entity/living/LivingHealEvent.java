// Stand-in for NeoForge 21.1: LivingHealEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.living;

public class LivingHealEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
