// Stand-in for NeoForge 21.1: LivingDropsEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.living;

public class LivingDropsEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
