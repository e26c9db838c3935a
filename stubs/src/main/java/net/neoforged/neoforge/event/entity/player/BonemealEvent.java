// Stand-in for NeoForge 21.1: BonemealEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.player;

public class BonemealEvent extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
}
