package fr.lorrovik.evolution.player;

import fr.lorrovik.evolution.anchor.SpawnWard;
import fr.lorrovik.evolution.meditation.MeditationManager;
import fr.lorrovik.evolution.reflection.ReflectionAwakening;
import fr.lorrovik.evolution.traits.BonusManager;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * Points du cycle de vie du serveur : arrêt propre, remise à zéro des caches et de la
 * mémoire temporaire du mod pour une prochaine session.
 */
@EventBusSubscriber(modid = "evolution")
public final class ServerLifecycle {

    private ServerLifecycle() {
    }

    /**
     * Vide les fautes signalées, les ancrages, les caches de bonus, la protection du spawn
     * et la mémoire des éveils.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // These static maps persist across server sessions in the same process. Clearing them at
        // stop keeps one session's throttling and caches out of the next.
        Guard.reset();
        MeditationManager.clearAnchors();
        BonusManager.invalidateManagedAttributes();
        SpawnWard.invalidate();
        ReflectionAwakening.forget();
    }
}
