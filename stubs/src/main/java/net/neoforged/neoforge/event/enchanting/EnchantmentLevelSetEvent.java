// Stand-in for NeoForge 21.1: EnchantmentLevelSetEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.enchanting;

public class EnchantmentLevelSetEvent extends net.neoforged.neoforge.event.level.BlockEvent {
}
