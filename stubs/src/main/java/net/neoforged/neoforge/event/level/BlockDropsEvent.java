// Stand-in for NeoForge 21.1: BlockDropsEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.level;

public class BlockDropsEvent extends BlockEvent implements net.neoforged.bus.api.ICancellableEvent {
}
