package fr.lorrovik.evolution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.network.NotificationPayload;
import fr.lorrovik.evolution.network.SyncEvolutionPayload;
import fr.lorrovik.evolution.traits.TraitRegistry;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The start boots the mod on a dedicated server and a joining player gets the join setup. */
class BootTest {
    @Test
    void modBootsAndPlayerJoins() {
        TestHost.server();
        // Deferred registers filled at the registry phase, configs loaded, registries bootstrapped.
        assertTrue(BuiltInRegistries.ITEM.containsKey(EvolutionMod.id("mana_potion")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(EvolutionMod.id("reinforcement_altar")));
        assertTrue(Files.exists(Path.of("config", "evolution-common.toml")));
        assertTrue(TraitRegistry.all().size() > 0 && AbilityRegistry.all().size() > 0);
        // The data-driven evolutions came in with the data load.
        assertTrue(EvolutionRegistry.get("apex_predator") != null);

        ServerPlayer player = TestHost.join();
        TestHost.tick(1);
        // Join setup: evaluated (the root form granted), synced, welcomed once.
        assertTrue(EvolutionData.of(player).hasEvolution("human"));
        assertTrue(player.receivedPayloads().stream().anyMatch(p -> p instanceof SyncEvolutionPayload));
        assertEquals(1, player.receivedPayloads().stream()
                .filter(p -> p instanceof NotificationPayload n && n.id().equals("evolution.message.welcome")).count());
        TestHost.tick(40);
        // The per-player tick runs and counts play time.
        assertTrue(EvolutionData.of(player).playTicks() > 0);
    }
}
