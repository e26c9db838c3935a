// Stand-in for NeoForge 21.1: BabyEntitySpawnEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.living;

public class BabyEntitySpawnEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
}
