// Stand-in for NeoForge 21.1: BlockEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.level;

public abstract class BlockEvent extends net.neoforged.bus.api.Event {
}
