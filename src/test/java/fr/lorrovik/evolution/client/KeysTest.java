/*
 * Tests the nine key mappings and what they do. It first checks that the mappings are registered
 * in this order. It then types keys through Start.input: K opens the evolution screen, O opens the
 * options screen, escape closes the screen, and R runs the ability in slot 0. While a moon gift is
 * pending, R instead takes the first offered card.
 */
package fr.lorrovik.evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.junit.jupiter.api.Test;

import standin.Start;

/** The nine key mappings, pressed as the client start's typed input and consumed on the client tick. */
class KeysTest {

    @Test
    void keysOpenTheScreensAndSendTheirRequests() {
        ServerPlayer player = ClientHost.start();
        Minecraft minecraft = ClientHost.minecraft;
        // The list is compared in order, so changing the registration order makes this fail.
        assertEquals(List.of("key.evolution.open_screen", "key.evolution.open_satchel", "key.evolution.open_options",
                        "key.evolution.ability_1", "key.evolution.ability_2", "key.evolution.ability_3",
                        "key.evolution.ability_4", "key.evolution.ability_5", "key.evolution.ability_6"),
                ModLoader.setupEvent(RegisterKeyMappingsEvent.class).getMappings().stream().map(KeyMapping::getName).toList());

        Start.input(minecraft, "key K");
        assertInstanceOf(EvolutionScreen.class, minecraft.screen);
        Start.input(minecraft, "esc");
        Start.input(minecraft, "key O");
        assertInstanceOf(OptionsScreen.class, minecraft.screen);
        Start.input(minecraft, "esc");
        // No screen is left open after the second escape.
        assertNull(minecraft.screen);

        // R (ability 1) triggers the ability in slot 0: its cooldown comes back with the sync. (N: MenuScreensTest.)
        PlayerEvolutionData data = EvolutionData.of(player);
        // With agility at 25, dash is in slot 0, which the next line checks.
        TestHost.run(player, "/evolution set agility 25");
        assertEquals("dash", data.slot(0));
        Start.input(minecraft, "key R");
        // The cooldown shows up in the client cache only after the server has run the ability and
        // synced the result.
        assertTrue(ClientEvolutionData.get().abilityCooldowns().containsKey("dash"));

        // While a moon gift is offered, R picks its first card instead.
        player.serverLevel().setDayTime(18000);
        player.setXRot(-90);
        TestHost.tick(200);
        assertTrue(MoonGiftOverlay.isPending());
        String gift = data.pendingMoonGift().get(0);
        // Whether the gift was already unlocked, and its level, are read before the pick so the
        // outcome can be compared.
        boolean known = AbilityManager.isUnlocked(data, AbilityRegistry.get(gift));
        int level = data.abilityLevel(gift);
        Start.input(minecraft, "key R");
        assertFalse(MoonGiftOverlay.isPending());
        assertTrue(data.pendingMoonGift().isEmpty());
        // An ability that was already known gains three levels; one that was not known is granted.
        assertTrue(known ? data.abilityLevel(gift) == level + 3 : data.hasGranted(gift));
    }
}
