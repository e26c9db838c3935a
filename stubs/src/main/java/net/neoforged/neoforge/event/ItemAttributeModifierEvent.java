// Stand-in for NeoForge 21.1: ItemAttributeModifierEvent, written for this mod from its callers.
package net.neoforged.neoforge.event;

public class ItemAttributeModifierEvent extends net.neoforged.bus.api.Event {
}
