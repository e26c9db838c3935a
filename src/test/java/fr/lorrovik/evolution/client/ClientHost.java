package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.TestHost;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/** A client playing in the test's process: the mod booted on the client side, one player joined on both sides. */
final class ClientHost {
    static Minecraft minecraft;
    static ServerPlayer player;

    private ClientHost() {}

    /** Boots the client side, creates the client, joins a player (first tick run) and gives the client its LocalPlayer (same profile). */
    static synchronized ServerPlayer start() {
        if (player == null) {
            TestHost.server(Dist.CLIENT);
            minecraft = new Minecraft();
            player = TestHost.join();
            minecraft.level = new ClientLevel(player.level().dimension());
            minecraft.player = new LocalPlayer(minecraft.level, player.getGameProfile());
            minecraft.player.permissionLevel = player.server.getProfilePermissions(player.getGameProfile());
            minecraft.gameMode = new MultiPlayerGameMode();
            TestHost.tick(1); // the join setup runs on the player's first tick
        }
        return player;
    }

    /** Draws a frame (the HUD layers, then the open screen over them) and writes it to target/client/name.png. */
    static GuiGraphics frame(String name, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(minecraft.guiWidth, minecraft.guiHeight);
        for (RegisterGuiLayersEvent.Entry layer : ModLoader.setupEvent(RegisterGuiLayersEvent.class).getLayers())
            layer.layer().render(graphics, DeltaTracker.ZERO);
        Screen screen = minecraft.screen;
        if (screen != null) screen.render(graphics, mouseX, mouseY, 0.0F);
        File file = new File("target/client/" + name + ".png");
        file.getParentFile().mkdirs();
        try {
            graphics.writePng(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return graphics;
    }
}
