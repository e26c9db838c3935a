/*
 * This test drives the moon gift offer on a full-moon night. It sets the overworld's time, ticks
 * the server, reads the MoonGiftPayload offers each player received, sends MoonGiftChoicePayload
 * answers back, and checks abilities and lastMoonGiftDay in the watcher's evolution data. Two
 * players differ only in pitch, which shows that looking up is required. Later choices and more
 * ticks show that only one gift and one offer come per night.
 */
package fr.lorrovik.evolution.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.network.MoonGiftChoicePayload;
import fr.lorrovik.evolution.network.MoonGiftPayload;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The moon gift, offered on a full-moon night to a player looking up, chosen by key. */
class MoonGiftTest {
    private static List<MoonGiftPayload> offers(ServerPlayer player) {
        // Only payloads with a non-empty first option count as offers.
        return player.receivedPayloads().stream().filter(p -> p instanceof MoonGiftPayload offer && !offer.first().isEmpty())
                .map(p -> (MoonGiftPayload) p).toList();
    }

    private static boolean knows(PlayerEvolutionData data, String ability) {
        return AbilityManager.isUnlocked(data, AbilityRegistry.get(ability));
    }

    @Test
    void fullMoonNightOffersThreeGiftsAndOneChoice() {
        ServerLevel level = TestHost.server().overworld();
        ServerPlayer watcher = TestHost.join();
        ServerPlayer walker = TestHost.join();
        // A pitch of -60 looks upward in Minecraft; the walker at pitch 0 looks straight ahead.
        watcher.teleportTo(level, 900.5, 64, 900.5, 0, -60);
        walker.teleportTo(level, 910.5, 64, 900.5, 0, 0);
        PlayerEvolutionData data = EvolutionData.of(watcher);

        // Day 8 gives moon phase 8 mod 8 = 0, vanilla's full moon, and 6000 is noon.
        level.setDayTime(8 * 24000 + 6000);
        TestHost.tick(40);
        assertTrue(offers(watcher).isEmpty(), "no gift by day");
        TestHost.send(watcher, new MoonGiftChoicePayload(0));
        // A choice sent with no offer open changes nothing, so lastMoonGiftDay keeps its -1.
        assertEquals(-1, data.lastMoonGiftDay(), "nothing to choose outside an offer");

        // 14000 into the same full-moon day is night.
        level.setDayTime(8 * 24000 + 14000);
        TestHost.tick(40);
        assertTrue(offers(walker).isEmpty(), "only a player looking up at the moon is offered");
        assertEquals(1, offers(watcher).size());
        MoonGiftPayload offer = offers(watcher).get(0);
        // Choice index 1 picks the offer's second ability.
        TestHost.send(watcher, new MoonGiftChoicePayload(1));
        assertTrue(knows(data, offer.second()), "the chosen ability is granted");
        assertTrue(watcher.receivedPayloads().contains(MoonGiftPayload.CLOSE), "the offer closes");

        // A second choice the same night, this time for the first ability, grants nothing.
        TestHost.send(watcher, new MoonGiftChoicePayload(0));
        assertFalse(knows(data, offer.first()), "one gift a night");
        TestHost.tick(100);
        assertEquals(1, offers(watcher).size(), "and no second offer that night");
    }
}
