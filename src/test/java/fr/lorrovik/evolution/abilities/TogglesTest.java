/*
 * Checks the two toggles, flight and meditation, from key press to forced shutdown. withFlightOn
 * builds a fresh player with both bound to slots 0 and 1, gives 50 mana and switches flight on.
 * The test then follows the takeoff charge, the drain per second, switching off with its cooldown,
 * a takeoff refused in creative, and meditation's gain. Death, logout, a change of dimension,
 * /evolution reset and /evolution ascend confirm each get their own new flyer, so every forced
 * stop starts from flight on.
 */
package fr.lorrovik.evolution.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.network.SetAbilitySlotPayload;
import fr.lorrovik.evolution.network.TriggerAbilityPayload;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Flight and meditation switch on and off from their key, keep up each second, and drop on death, logout and join. */
class TogglesTest {
    private static ServerPlayer withFlightOn() {
        ServerPlayer player = TestHost.join();
        TestHost.tick(1); // past the join setup
        PlayerEvolutionData data = EvolutionData.of(player);
        Keys.unlock(data, "flight", "meditation");
        TestHost.send(player, new SetAbilitySlotPayload(0, "flight"));
        TestHost.send(player, new SetAbilitySlotPayload(1, "meditation"));
        // 50 mana covers the takeoff cost; the test reads the remainder as 50 less that cost.
        data.setMana(50f);
        TestHost.send(player, new TriggerAbilityPayload(0));
        assertTrue(data.isToggleOn("flight") && player.getAbilities().mayfly && player.getAbilities().flying);
        return player;
    }

    @Test
    void togglesSwitchKeepUpAndDrop() {
        ServerPlayer player = withFlightOn();
        PlayerEvolutionData data = EvolutionData.of(player);
        // The takeoff is charged once (50 -> 35), then 2 a second in the air.
        assertEquals(50f - Config.FLIGHT_ACTIVATION_COST.get().floatValue(), ManaManager.mana(data), 1e-4);
        // The level after takeoff, so the next second shows only the drain.
        float mana = ManaManager.mana(data);
        TestHost.tick(20);
        assertEquals(mana - 2f, ManaManager.mana(data), 1e-4);
        TestHost.send(player, new TriggerAbilityPayload(0));
        assertFalse(data.isToggleOn("flight") || player.getAbilities().mayfly || player.getAbilities().flying);
        // Switching off starts a 20-tick cooldown.
        assertEquals(20, data.abilityCooldowns().get("flight"));
        // A takeoff refused by FlightManager (creative) spends no mana.
        ServerPlayer creative = TestHost.join();
        Keys.unlock(EvolutionData.of(creative), "flight");
        // The slot is set directly, bypassing the payload path.
        EvolutionData.of(creative).setSlot(0, "flight");
        // instabuild marks the player as creative, which makes FlightManager refuse the takeoff.
        creative.getAbilities().instabuild = true;
        float before = ManaManager.mana(EvolutionData.of(creative));
        TestHost.send(creative, new TriggerAbilityPayload(0));
        assertEquals(before, ManaManager.mana(EvolutionData.of(creative)));

        // Meditation: on below a full pool, 3 mana a second, off on the second press.
        data.setMana(10f);
        TestHost.send(player, new TriggerAbilityPayload(1));
        assertTrue(data.isToggleOn("meditation"));
        assertEquals(Component.translatable("evolution.message.meditation_start").withStyle(ChatFormatting.AQUA),
                player.receivedMessages().get(player.receivedMessages().size() - 1));
        TestHost.tick(20);
        // One second of meditation adds exactly the configured rate.
        assertEquals(10f + Config.MEDITATION_MANA_PER_SECOND.get().floatValue(), ManaManager.mana(data), 1e-4);
        TestHost.send(player, new TriggerAbilityPayload(1));
        assertFalse(data.isToggleOn("meditation"));

        // Forced off: death, logout, and the join setup after a change of dimension (with its reason).
        ServerPlayer dying = withFlightOn();
        // 1000 magic damage kills the player outright.
        dying.hurt(dying.damageSources().magic(), 1000f);
        assertFalse(EvolutionData.of(dying).isToggleOn("flight") || dying.getAbilities().mayfly);
        ServerPlayer leaving = withFlightOn();
        // Removing the player from the player list goes through logout.
        leaving.getServer().getPlayerList().remove(leaving);
        assertFalse(EvolutionData.of(leaving).isToggleOn("flight") || leaving.getAbilities().mayfly);
        ServerPlayer travelling = withFlightOn();
        travelling.teleportTo(travelling.getServer().getLevel(Level.NETHER), 0.5, 64, 0.5, 0f, 0f);
        TestHost.tick(1);
        assertFalse(EvolutionData.of(travelling).isToggleOn("flight") || travelling.getAbilities().mayfly);
        assertTrue(travelling.receivedMessages().contains(
                Component.translatable("evolution.message.toggle_interrupted").withStyle(ChatFormatting.BLUE)));
        // Reset and ascension land the flyer (no free flight left behind).
        ServerPlayer resetting = withFlightOn();
        // The command runs as the flyer itself.
        TestHost.run(resetting, "/evolution reset");
        assertTrue(EvolutionData.of(resetting).activeToggles().isEmpty() && !resetting.getAbilities().mayfly);
        ServerPlayer ascending = withFlightOn();
        PlayerEvolutionData legacy = EvolutionData.of(ascending);
        // The required prestige count plus the apex_predator evolution are what ascend needs, and
        // the ascension count below confirms it went through.
        for (int i = 0; i < Config.ASCENSION_PRESTIGE_REQUIRED.get(); i++) legacy.addPrestige(EvolutionStat.MINING);
        legacy.addEvolution("apex_predator");
        TestHost.run(ascending, "/evolution ascend confirm");
        assertEquals(1, legacy.ascensions());
        assertTrue(legacy.activeToggles().isEmpty() && !ascending.getAbilities().mayfly);
    }
}
