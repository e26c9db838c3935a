/*
 * Checks that a stat set on the server data reads 0 in the client cache until 20 ticks, one second
 * at 20 ticks per second, have passed, and reads 12 after that.
 */
package fr.lorrovik.evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;

import org.junit.jupiter.api.Test;

/** Changed data reaches the client cache with the once-a-second sync, not before. */
class NetworkTest {

    @Test
    void changedDataReachesTheClientWithinASecond() {
        PlayerEvolutionData data = EvolutionData.of(ClientHost.start());
        data.set(EvolutionStat.MINING, 12);
        assertEquals(0, ClientEvolutionData.get().get(EvolutionStat.MINING));
        TestHost.tick(20);
        assertEquals(12, ClientEvolutionData.get().get(EvolutionStat.MINING));
    }
}
