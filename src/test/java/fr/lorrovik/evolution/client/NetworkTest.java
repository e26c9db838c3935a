package fr.lorrovik.evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** J4: the player's data reaches the client cache through SyncEvolutionPayload. */
class NetworkTest {

    @Test
    void changedDataReachesTheClientWithinASecond() {
        ServerPlayer player = ClientHost.start();
        PlayerEvolutionData data = EvolutionData.of(player);
        assertEquals(data.currentEvolution(), ClientEvolutionData.get().currentEvolution());

        data.set(EvolutionStat.MINING, 12);
        assertEquals(0, ClientEvolutionData.get().get(EvolutionStat.MINING));
        TestHost.tick(20);
        assertEquals(12, ClientEvolutionData.get().get(EvolutionStat.MINING));
    }
}
