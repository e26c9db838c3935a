/*
 * Tests the HUD layer. Stats are raised through server commands, flight and meditation are turned
 * on through their ability keys, and a marker is placed. A full-moon gift and the warrior
 * evolution are then triggered, one frame is drawn and its texts are checked. The frame is drawn a
 * second time behind an options screen to see which parts remain.
 */
package fr.lorrovik.evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.anchor.AnchorBlocks;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.flight.FlightManager;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.meditation.MeditationManager;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import org.junit.jupiter.api.Test;

/** The HUD layer registered above the hotbar draws what the client was sent. */
class HudTest {

    private static String text(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    /**
     * The key is the one at the ability's index in the player's slot list, and the client tick
     * consumes the press; an ability that is in no slot gives index -1, and the array lookup then
     * throws.
     */
    private static void pressSlotOf(PlayerEvolutionData data, String ability) {
        ClientHost.minecraft.pressKey(EvolutionKeys.ABILITY_KEYS[data.abilitySlots().indexOf(ability)].getKey());
        ClientHost.minecraft.tick();
    }

    @Test
    void hudDrawsTheSyncedStateAndTheOverlays() {
        ServerPlayer player = ClientHost.start();
        PlayerEvolutionData data = EvolutionData.of(player);
        for (String line : List.of("arcane 55", "agility 45", "mana_pool 30", "willpower 25", "mana_flow 20"))
            TestHost.run(player, "/evolution set " + line);
        // Mana starts at the computed maximum, which the mana line's " / max" suffix is checked
        // against below.
        data.setMana(ManaManager.maxMana(player, data));
        pressSlotOf(data, "flight");
        pressSlotOf(data, "meditation");
        BlockPos marker = new BlockPos(0, 63, 20);
        AnchorBlocks.MARKER_ITEM.get().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND,
                new ItemStack(AnchorBlocks.MARKER_ITEM.get()), marker, Direction.UP));
        // A full-moon night while looking at the sky brings the gift offer.
        player.serverLevel().setDayTime(18000);
        // A pitch of -90 makes the player look straight up at the sky.
        player.setXRot(-90);
        // 200 server ticks are ten seconds at 20 ticks per second.
        TestHost.tick(200);
        // Reaching the warrior's thresholds notifies the evolution.
        TestHost.run(player, "/evolution set melee_combat 40");
        TestHost.run(player, "/evolution set strength 35");
        List<String> hud = ClientHost.frame("hud", 0, 0).texts();

        String warrior = text("evolution.evolution.warrior");
        // The evolution name is expected as the text drawn right after its label.
        assertEquals(warrior, hud.get(hud.indexOf(text("evolution.hud.evolution")) + 1));
        // The drain rate is formatted to one decimal, so 2.5 mana per second is shown as "2.5".
        assertTrue(hud.contains(text("evolution.hud.flight", String.format("%.1f", FlightManager.manaPerSecond(data)))), hud::toString);
        assertTrue(hud.contains(text("evolution.hud.meditation", String.format("%.1f", MeditationManager.manaPerSecond(data)))));
        // The maximum is cast to int, so 87.6 is shown as "87".
        assertTrue(hud.stream().anyMatch(t -> t.endsWith(" / " + (int) ManaManager.maxMana(player, data))));
        assertTrue(hud.contains("[" + EvolutionKeys.label(data.abilitySlots().indexOf("dash")) + "] " + text("evolution.ability.dash")));
        LocalPlayer local = ClientHost.minecraft.player;
        // The distance is horizontal only, measured to the block's centre (+0.5), so a player at x
        // 0.5, z 0.5 is 20 from the marker and sees "20m".
        double distance = Math.hypot(marker.getX() + 0.5 - local.getX(), marker.getZ() + 0.5 - local.getZ());
        assertEquals((int) distance + "m", hud.get(hud.indexOf("▼") + 1));
        // A "+" followed by digits is the stat gain popup.
        assertTrue(hud.stream().anyMatch(t -> t.matches("\\+\\d+")));
        assertTrue(hud.contains(text("evolution.notification.evolution")) && hud.contains(text("evolution.moon.title")));
        assertTrue(hud.contains(text("evolution.ability." + data.pendingMoonGift().get(0))));

        // With a screen open only the notifications and the moon cards stay.
        ClientHost.minecraft.setScreen(new OptionsScreen(null));
        hud = ClientHost.frame("hud_behind_screen", 0, 0).texts();
        // Behind the screen the notification is still drawn and the marker arrow "▼" is not.
        assertTrue(hud.contains(text("evolution.notification.evolution")) && !hud.contains("▼"));
    }
}
