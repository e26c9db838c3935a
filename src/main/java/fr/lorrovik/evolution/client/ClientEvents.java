/*
 * Runs once per client tick while a local player exists: it counts down the cached ability
 * cooldowns, then drains queued presses of the mod's key bindings. The key presses open screens,
 * ask the server to open the satchel, or send ability or moon-gift choice packets. At logout it
 * empties every client-side cache and overlay, so no state carries over to the next connection.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.network.MoonGiftChoicePayload;
import fr.lorrovik.evolution.network.OpenSatchelPayload;
import fr.lorrovik.evolution.network.TriggerAbilityPayload;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Événements client : entrées clavier et nettoyage à la déconnexion. */
@EventBusSubscriber(modid = "evolution", value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Rien à faire sans joueur local.
        if (mc.player == null) {
            return;
        }

        // Cooldowns advance before keys are read, even while a screen is open.
        tickLocalCooldowns();

        // The while loop drains every press queued since the last tick; only the first can open
        // the screen, and the rest are dropped because a screen is then shown.
        while (EvolutionKeys.OPEN_SCREEN.consumeClick()) {
            if (mc.screen == null) {
                mc.setScreen(new EvolutionScreen());
            }
        }

        while (EvolutionKeys.OPEN_OPTIONS.consumeClick()) {
            if (mc.screen == null) {
                mc.setScreen(new OptionsScreen(null));
            }
        }

        while (EvolutionKeys.OPEN_SATCHEL.consumeClick()) {
            if (mc.screen == null) {
                // The satchel is not opened locally; the client only sends a request to the
                // server.
                PacketDistributor.sendToServer(OpenSatchelPayload.INSTANCE);
            }
        }

        // Tant qu'un don de la lune attend un choix, les touches d'aptitude
        // choisissent le don correspondant ; sinon elles déclenchent l'aptitude.
        for (int index = 0; index < EvolutionKeys.ABILITY_KEYS.length; index++) {
            while (EvolutionKeys.ABILITY_KEYS[index].consumeClick()) {
                // Example with two gifts pending: index 0 sends a choice for gift 0 and clears the
                // overlay, so later presses in this tick trigger abilities; index 2 is beyond the
                // gift count and triggers ability 2.
                if (MoonGiftOverlay.isPending() && index < MoonGiftOverlay.size()) {
                    PacketDistributor.sendToServer(new MoonGiftChoicePayload(index));
                    MoonGiftOverlay.clear();
                } else {
                    PacketDistributor.sendToServer(new TriggerAbilityPayload(index));
                }
            }
        }
    }

    /**
     * Avance d'un tick les cooldowns d'aptitude connus du client ; les entrées
     * écoulées sont retirées.
     */
    private static void tickLocalCooldowns() {
        Map<String, Integer> cooldowns = ClientEvolutionData.get().abilityCooldowns();
        if (cooldowns.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, Integer>> iterator = cooldowns.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            // An entry at 1 drops to 0 and is removed; an entry at 5 becomes 4.
            int remaining = entry.getValue() - 1;
            if (remaining <= 0) {
                // Removing through the iterator keeps the loop valid while the map shrinks.
                iterator.remove();
            } else {
                entry.setValue(remaining);
            }
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Data is reset to a fresh default, and overlays and markers are emptied.
        ClientEvolutionData.clear();
        NotificationOverlay.clear();
        StatGainOverlay.clear();
        MoonGiftOverlay.clear();
        ClientMarkers.clear();
    }
}
