// Stand-in for NeoForge 21.1: ItemTooltipEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.player;

public class ItemTooltipEvent extends PlayerEvent {
}
