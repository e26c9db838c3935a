package fr.lorrovik.evolution.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.network.SetAbilitySlotPayload;
import fr.lorrovik.evolution.network.TriggerAbilityPayload;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The refusals of an ability key: cooldown, no mana, a locked or passive ability in a slot, slot indices no key sends. */
class RefusalsTest {
    @Test
    void refusedTriggersChangeNothing() {
        ServerPlayer player = TestHost.join();
        PlayerEvolutionData data = EvolutionData.of(player);
        Keys.unlock(data, "dash", "ground_slam", "momentum");
        data.setSlot(0, "dash");
        data.setSlot(1, "ground_slam");
        data.setMana(ManaManager.maxMana(player, data));
        TestHost.send(player, new TriggerAbilityPayload(0));
        float mana = ManaManager.mana(data);

        // Cooling down: the action-bar message with the seconds left, no second spend.
        int left = data.abilityCooldowns().get("dash");
        TestHost.send(player, new TriggerAbilityPayload(0));
        assertEquals(Component.translatable("evolution.message.on_cooldown", Component.translatable("evolution.ability.dash"),
                String.format("%.1f", left / 20.0)).withStyle(ChatFormatting.GRAY), last(player));
        assertEquals(mana, ManaManager.mana(data));

        // Not enough mana: the message with the cost, no action, no cooldown.
        data.setMana(19f);
        TestHost.send(player, new TriggerAbilityPayload(1));
        assertEquals(Component.translatable("evolution.message.no_mana", Component.translatable("evolution.ability.ground_slam"), 20)
                .withStyle(ChatFormatting.BLUE), last(player));
        assertEquals(19f, ManaManager.mana(data));
        assertEquals(Map.of("dash", left), data.abilityCooldowns());

        // A locked active or a passive left in a slot (saved data) does nothing, silently.
        data.setMana(ManaManager.maxMana(player, data));
        data.setSlot(2, "fireball");
        data.setSlot(3, "momentum");
        int messages = player.receivedMessages().size();
        TestHost.send(player, new TriggerAbilityPayload(2));
        TestHost.send(player, new TriggerAbilityPayload(3));
        // Indices no key sends: nothing read or written, nothing thrown.
        for (int hostile : new int[] {-1, 6, Integer.MAX_VALUE, Integer.MIN_VALUE}) {
            TestHost.send(player, new TriggerAbilityPayload(hostile));
            TestHost.send(player, new SetAbilitySlotPayload(hostile, "dash"));
        }
        assertEquals(messages, player.receivedMessages().size());
        assertEquals(ManaManager.maxMana(player, data), ManaManager.mana(data));
        assertEquals(Map.of("dash", left), data.abilityCooldowns());
        assertEquals(List.of("dash", "ground_slam", "fireball", "momentum", "", ""), data.abilitySlots());
        assertTrue(data.abilityLevel("fireball") == 0 && data.abilityXp("momentum") == 0f);
    }

    private static Component last(ServerPlayer player) {
        return player.receivedMessages().get(player.receivedMessages().size() - 1);
    }
}
