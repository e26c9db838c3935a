/*
 * Keeps the satchel and the focus slot consistent across death and respawn. On a death without
 * keepInventory, onDrops spills both containers at the player's position and empties them. The
 * following Clone event then copies nothing, so the respawned player starts with both empty. For
 * clones that are not deaths, and for deaths under keepInventory, copy moves the contents onto the
 * new player entity. Both handlers must agree on the keepInventory check, or items would be lost
 * or duplicated.
 */
package fr.lorrovik.evolution.inventory;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.content.FocusSlotContainer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Persistence of extra storage and focus slot during death and respawn. */
@EventBusSubscriber(modid = "evolution")
public final class ExtraInventoryEvents {

    private ExtraInventoryEvents() {
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            return;
        }
        // Drop the extra storage and the focus slot on death.
        ExtraInventoryContainer container = player.getData(EvolutionMod.EXTRA_INVENTORY);
        if (!container.isEmpty()) {
            Containers.dropContents(player.level(), player, container);
            // Emptying after the drop leaves no second copy of the spilled stacks in the
            // attachment.
            container.clearContent();
        }
        FocusSlotContainer focus = player.getData(EvolutionMod.FOCUS_SLOT);
        if (!focus.isEmpty()) {
            Containers.dropContents(player.level(), player, focus);
            focus.clearContent();
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // A clone that is not a death, such as returning from the End, always carries the contents
        // over.
        if (!event.isWasDeath()) {
            copy(event);
            return;
        }
        // On death, contents are only carried over when keepInventory is on;
        // otherwise onDrops has already dropped them.
        if (event.getOriginal().level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            copy(event);
        }
    }

    private static void copy(PlayerEvent.Clone event) {
        FocusSlotContainer oldFocus = event.getOriginal().getData(EvolutionMod.FOCUS_SLOT);
        FocusSlotContainer newFocus = event.getEntity().getData(EvolutionMod.FOCUS_SLOT);
        newFocus.setItem(0, oldFocus.getItem(0).copy());
        ExtraInventoryContainer oldBag = event.getOriginal().getData(EvolutionMod.EXTRA_INVENTORY);
        ExtraInventoryContainer newBag = event.getEntity().getData(EvolutionMod.EXTRA_INVENTORY);
        for (int i = 0; i < oldBag.getContainerSize(); i++) {
            // Every slot of the old bag is written, so empty old slots also overwrite the matching
            // slots of the new bag.
            newBag.setItem(i, oldBag.getItem(i));
        }
    }
}
