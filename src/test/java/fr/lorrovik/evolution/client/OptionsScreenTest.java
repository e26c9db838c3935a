/*
 * Tests the options screen. It clicks the HUD toggle and the right end of the scale slider, then
 * checks the client config values and the saved file. As an operator it switches the putrid rule
 * through its button. With the player de-opped, it checks that the button is locked and that a
 * payload sent directly is refused. The finally block restores the defaults and the earlier putrid
 * value for later tests.
 */
package fr.lorrovik.evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.network.SetPutridPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The options screen saves the display options and sends the putrid rule to the server. */
class OptionsScreenTest {

    @Test
    void displayOptionsAreSavedAndOnlyAnOperatorSwitchesThePutridRule() throws IOException {
        ServerPlayer player = ClientHost.start();
        Minecraft minecraft = ClientHost.minecraft;
        Path file = Path.of("config", "evolution-client.toml");
        boolean putridBefore = Config.ENABLE_PUTRID.get();
        try {
            minecraft.setScreen(new OptionsScreen(null));
            // Widgets: HUD, stat gains, opacity, scale, putrid rule, done.
            List<AbstractWidget> widgets = minecraft.screen.children();
            AbstractWidget scale = widgets.get(3);
            minecraft.screen.mouseClicked(widgets.get(0).getX() + 1, widgets.get(0).getY() + 1, 0);
            // The click lands 4 pixels inside the slider's right edge, at the top of its range,
            // which sets the scale to 2.0.
            minecraft.screen.mouseClicked(scale.getX() + scale.getWidth() - 4, scale.getY() + 1, 0);
            assertFalse(ClientConfig.SHOW_HUD.get());
            assertEquals(2.0, ClientConfig.STAT_GAIN_SCALE.get());
            // The file is read right after the clicks, so it must already hold the new values.
            String saved = Files.readString(file);
            assertTrue(saved.contains("showHud = false") && saved.contains("statGainScale = 2.0"), saved);

            AbstractWidget putrid = widgets.get(4);
            assertTrue(putrid.active);
            minecraft.screen.mouseClicked(putrid.getX() + 1, putrid.getY() + 1, 0);
            assertFalse(Config.ENABLE_PUTRID.get());
            assertFalse(ClientWorldRules.putridEnabled());
            ClientHost.frame("options", putrid.getX() + 1, putrid.getY() + 1);

            // Below permission 2 the button is locked, and a request sent anyway is refused.
            player.server.getPlayerList().deop(player.getGameProfile());
            // The client's cached permission level is set to 0 as well, so the rebuilt screen
            // treats the player as a non-operator.
            minecraft.player.permissionLevel = 0;
            minecraft.setScreen(new OptionsScreen(null));
            assertFalse(minecraft.screen.children().get(4).active);
            // The request goes out even though the button is locked.
            PacketDistributor.sendToServer(new SetPutridPayload(true));
            assertFalse(Config.ENABLE_PUTRID.get());
            // The refusal is expected as the last message the player was sent.
            assertEquals(Component.translatable("evolution.putrid.not_allowed"),
                    player.receivedMessages().get(player.receivedMessages().size() - 1));
        } finally {
            ClientConfig.SHOW_HUD.set(ClientConfig.SHOW_HUD.getDefault());
            ClientConfig.STAT_GAIN_SCALE.set(ClientConfig.STAT_GAIN_SCALE.getDefault());
            ClientConfig.SHOW_HUD.save();
            Config.ENABLE_PUTRID.set(putridBefore);
            Config.ENABLE_PUTRID.save();
        }
    }
}
