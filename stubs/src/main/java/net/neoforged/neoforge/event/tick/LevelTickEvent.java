// Stand-in for NeoForge 21.1: LevelTickEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.tick;

public abstract class LevelTickEvent extends net.neoforged.bus.api.Event {
}
