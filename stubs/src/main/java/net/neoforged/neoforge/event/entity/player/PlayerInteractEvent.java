// Stand-in for NeoForge 21.1: PlayerInteractEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.player;

public abstract class PlayerInteractEvent extends PlayerEvent {
}
