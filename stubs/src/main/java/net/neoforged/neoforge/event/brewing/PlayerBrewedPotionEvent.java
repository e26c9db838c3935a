// Stand-in for NeoForge 21.1: PlayerBrewedPotionEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.brewing;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A player takes a brewed potion out of a brewing stand. */
public class PlayerBrewedPotionEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
    public PlayerBrewedPotionEvent(Player player, ItemStack stack) {
        super(player);
    }
}
