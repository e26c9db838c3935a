// Stand-in for NeoForge 21.1: PlayerEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.player;

public abstract class PlayerEvent extends net.neoforged.neoforge.event.entity.living.LivingEvent {
}
