package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.TestHost;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

import standin.Start;

/** A client playing in the test's process, through the client start: one player joined on both sides. */
final class ClientHost {
    static Minecraft minecraft;
    static ServerPlayer player;

    private ClientHost() {}

    /** Boots the client side and joins its player (first tick run). */
    static synchronized ServerPlayer start() {
        if (player == null) {
            player = Start.joinClient(TestHost.server(Dist.CLIENT), "Player");
            minecraft = Minecraft.getInstance();
            TestHost.tick(1); // the join setup runs on the player's first tick
        }
        return player;
    }

    /** Draws a frame (the HUD layers, then the open screen over them) and writes it to target/client/name.png. */
    static GuiGraphics frame(String name, int mouseX, int mouseY) {
        try {
            return Start.frame(minecraft, new File("target/client/" + name + ".png"), mouseX, mouseY);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
