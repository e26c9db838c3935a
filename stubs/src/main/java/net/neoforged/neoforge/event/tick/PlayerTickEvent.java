// Stand-in for NeoForge 21.1: PlayerTickEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.tick;

public abstract class PlayerTickEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
}
