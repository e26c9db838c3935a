package fr.lorrovik.evolution.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.network.SetAbilitySlotPayload;
import fr.lorrovik.evolution.network.SyncEvolutionPayload;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Unlocked abilities fill the slots at each evaluation; the screen moves them with SetAbilitySlotPayload. */
class SlotsTest {
    @Test
    void slotsFillAtEvaluationAndTheScreenRebindsThem() {
        ServerPlayer player = TestHost.join();
        PlayerEvolutionData data = EvolutionData.of(player);
        Keys.unlock(data, "dash", "ground_slam", "momentum");
        TestHost.tick(Config.EVALUATION_INTERVAL.get() + 1);
        // Registry order, first free slots; the passive takes none.
        assertEquals(List.of("dash", "ground_slam", "", "", "", ""), data.abilitySlots());

        player.receivedPayloads().clear();
        TestHost.send(player, new SetAbilitySlotPayload(4, "dash"));
        assertEquals(List.of("", "ground_slam", "", "", "dash", ""), data.abilitySlots());
        assertTrue(player.receivedPayloads().stream().anyMatch(p -> p instanceof SyncEvolutionPayload));

        // Refused: unknown, passive, locked.
        for (String id : new String[] {"no_such_ability", "momentum", "fireball"}) {
            TestHost.send(player, new SetAbilitySlotPayload(2, id));
        }
        assertEquals("", data.slot(2));

        // An empty id clears the slot; the next evaluation puts the ability back in the first free slot.
        TestHost.send(player, new SetAbilitySlotPayload(1, ""));
        assertEquals("", data.slot(1));
        TestHost.tick(Config.EVALUATION_INTERVAL.get());
        assertEquals(List.of("ground_slam", "", "", "", "dash", ""), data.abilitySlots());
    }
}
