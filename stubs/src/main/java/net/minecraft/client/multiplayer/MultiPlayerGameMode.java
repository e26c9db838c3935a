// Stand-in for Minecraft 1.21.1: MultiPlayerGameMode, written for this mod from its callers.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

/** What the client asks of the server about its play; handled by the in-process server. */
public class MultiPlayerGameMode {

    /** Presses a menu button: the client's server player clicks it on its open menu of that id. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer player = minecraft == null || minecraft.player == null ? null : minecraft.player.serverPlayer();
        if (player != null && player.containerMenu != null
                && player.containerMenu.containerId == containerId && player.containerMenu.stillValid(player)
                && player.containerMenu.clickMenuButton(player, buttonId)) {
            player.containerMenu.broadcastChanges();
        }
    }
}
