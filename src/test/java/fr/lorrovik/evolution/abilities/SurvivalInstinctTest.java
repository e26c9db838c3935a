/*
 * Checks that survival_instinct fires on the per-player tick, without a key or a slot, once health
 * reaches a quarter of maximum. One point above stays quiet; exactly a quarter grants absorption
 * and resistance, spends mana and sets the cooldown. While cooling down it stays silent.
 */
package fr.lorrovik.evolution.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.mana.ManaManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/** survival_instinct fires by itself, slotted or not, once health falls to a quarter. */
class SurvivalInstinctTest {
    @Test
    void survivalInstinctFiresAtAQuarterHealth() {
        ServerPlayer player = TestHost.join();
        TestHost.tick(1);
        PlayerEvolutionData data = EvolutionData.of(player);
        Keys.unlock(data, "survival_instinct");
        data.setMana(ManaManager.maxMana(player, data));
        // One point above a quarter must not trigger during a full second of ticks.
        player.setHealth(player.getMaxHealth() / 4 + 1);
        TestHost.tick(20);
        assertFalse(player.hasEffect(MobEffects.ABSORPTION));

        // Exactly a quarter counts as low enough.
        player.setHealth(player.getMaxHealth() / 4);
        TestHost.tick(20);
        assertEquals(2, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.DAMAGE_RESISTANCE) && data.abilityCooldowns().containsKey("survival_instinct"));
        // More than 34 mana were spent from the full pool.
        assertTrue(ManaManager.mana(data) < ManaManager.maxMana(player, data) - 34f);
        // Cooling down, it waits without a word.
        int messages = player.receivedMessages().size();
        // Health is still at a quarter, so only the cooldown keeps it from firing again or sending
        // a refusal message.
        TestHost.tick(40);
        assertEquals(messages, player.receivedMessages().size());
    }
}
