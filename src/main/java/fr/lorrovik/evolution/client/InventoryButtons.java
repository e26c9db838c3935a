/*
 * Adds sort buttons to container screens on the client when the config option allows, but never to
 * the creative inventory. A screen whose menu has storage gets four top-anchored buttons, indexed
 * 0 to 3: sort container, deposit matching, take matching and deposit all. Every screen that gets
 * past those checks also gets one bottom-anchored button that sorts the player's inventory. The
 * buttons are registered through the event's addListener.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.inventory.InventoryAction;
import fr.lorrovik.evolution.inventory.InventoryTools;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Ajoute les boutons de tri à l'inventaire du joueur et aux conteneurs munis
 * d'un stockage.
 */
@EventBusSubscriber(modid = "evolution", value = Dist.CLIENT)
public final class InventoryButtons {

    private InventoryButtons() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!Config.ENABLE_SORT_BUTTONS.get()) return;
        // Only AbstractContainerScreen subclasses continue, bound here as screen for the calls
        // below.
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        // pas de boutons dans l'inventaire créatif
        if (screen instanceof CreativeModeInventoryScreen) return;

        // conteneurs avec stockage : tri du conteneur + dépôt / retrait par correspondance
        if (InventoryTools.hasStorage(screen.getMenu())) {
            event.addListener(new SortButton(screen, SortButton.Anchor.TOP, 0,
                    InventoryAction.SORT_CONTAINER, "S",
                    "evolution.button.sort_container"));
            event.addListener(new SortButton(screen, SortButton.Anchor.TOP, 1,
                    InventoryAction.DEPOSIT_MATCHING, "v",
                    "evolution.button.deposit_matching"));
            event.addListener(new SortButton(screen, SortButton.Anchor.TOP, 2,
                    InventoryAction.TAKE_MATCHING, "^",
                    "evolution.button.take_matching"));
            event.addListener(new SortButton(screen, SortButton.Anchor.TOP, 3,
                    InventoryAction.DEPOSIT_ALL, "V",
                    "evolution.button.deposit_all"));
        }
        // l'inventaire personnel reçoit toujours son bouton de tri
        event.addListener(new SortButton(screen, SortButton.Anchor.BOTTOM, 0,
                InventoryAction.SORT_PLAYER, "S",
                "evolution.button.sort_player"));
    }
}
