// Stand-in for NeoForge 21.1: LivingEntityUseItemEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.living;

public abstract class LivingEntityUseItemEvent extends LivingEvent {
}
