/*
 * Fills the client caches the way HudTest does: a marker, a pending moon gift, the warrior
 * evolution and stat gains. It then posts the client logging-out event on the NeoForge bus and
 * checks that the synced stats, the moon gift, the markers and the HUD notifications are all gone.
 */
package fr.lorrovik.evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.anchor.AnchorBlocks;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** Leaving the server empties every client cache (filled as HudTest draws them). */
class LogoutTest {

    @Test
    void loggingOutClearsTheClientCaches() {
        ServerPlayer player = ClientHost.start();
        AnchorBlocks.MARKER_ITEM.get().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND,
                new ItemStack(AnchorBlocks.MARKER_ITEM.get()), new BlockPos(0, 63, 20), Direction.UP));
        player.serverLevel().setDayTime(18000);
        player.setXRot(-90);
        TestHost.tick(200);
        TestHost.run(player, "/evolution set melee_combat 40");
        TestHost.run(player, "/evolution set strength 35");
        // This precondition makes sure the caches are filled first, so the checks that they are
        // empty afterwards mean something.
        assertTrue(MoonGiftOverlay.isPending() && !ClientMarkers.get().isEmpty());

        // The event is posted directly, without a real disconnect.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        // Strength reads 0 after logout although the server set it to 35.
        assertEquals(0, ClientEvolutionData.get().get(EvolutionStat.STRENGTH));
        assertFalse(MoonGiftOverlay.isPending() || !ClientMarkers.get().isEmpty());
        List<String> hud = ClientHost.frame("after_logout", 0, 0).texts();
        // Neither the evolution notification nor any "+N" gain text is drawn after logout.
        assertFalse(hud.contains(Component.translatable("evolution.notification.evolution").getString())
                || hud.stream().anyMatch(t -> t.matches("\\+\\d+")), hud::toString);
    }
}
