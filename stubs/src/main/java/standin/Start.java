// Stand-in host: the start. Boots the mod as NeoForge does, starts an in-process server, lets one operator player join
// and runs each line typed on standard input as that player's command, printing what the player is sent; with `client`,
// the client side too: its client joins as that player, typed keys, clicks and text are its input, each frame a PNG.
package standin;

import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import org.lwjgl.glfw.GLFW;

public final class Start {
    private Start() {}

    public static void main(String[] args) throws IOException {
        boolean client = args.length > 0 && args[0].equals("client");
        MinecraftServer server = boot(client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        ServerPlayer player = client ? joinClient(server, "Player") : join(server, "Player");
        Minecraft minecraft = Minecraft.getInstance(); // null on the server start
        int[] seen = new int[2];
        int frames = 0;
        tick(server, 20);
        print(player, seen);
        System.out.println("> Type commands as " + player.getGameProfile().getName() + ", e.g. /evolution info"
                + (client ? ", or key K, click <x> <y>, type <text>, esc" : "") + " (end of input stops).");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty()) continue;
            if (minecraft == null || line.startsWith("/")) {
                server.getCommands().performPrefixedCommand(source(server, player), line);
            } else {
                try {
                    input(minecraft, line);
                } catch (RuntimeException e) {
                    System.out.println("> " + line + ": " + e);
                }
            }
            for (int i = 0; i < 20; i++) {
                tick(server, 1);
                if (minecraft != null) minecraft.tick();
            }
            print(player, seen);
            if (minecraft == null) continue;
            File file = new File("screenshots", "frame" + ++frames + ".png");
            frame(minecraft, file, 0, 0);
            System.out.println("> " + file + ", screen: " + (minecraft.screen == null ? "none" : minecraft.screen.getClass().getSimpleName()));
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    /** Loads the mod on the given side, starts a server with its levels, registers commands and loads data. */
    public static MinecraftServer boot(Dist dist) {
        ModLoader.load(dist);
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners()
                .forEach(listener -> listener.reload(ResourceManager.CLASSPATH));
        return server;
    }

    /** An operator player joins the server through the player list, as a connecting client does. */
    public static ServerPlayer join(MinecraftServer server, String name) {
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name), false);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), cookie.gameProfile(), cookie.clientInformation());
        server.getPlayerList().op(cookie.gameProfile());
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        new EmbeddedChannel(connection);
        server.getPlayerList().placeNewPlayer(connection, player, cookie);
        return player;
    }

    /** The client is made, the player joins (its join payloads reach the client), then the client gets its level and player. */
    public static ServerPlayer joinClient(MinecraftServer server, String name) {
        Minecraft minecraft = new Minecraft();
        ServerPlayer player = join(server, name);
        minecraft.level = new ClientLevel(player.level().dimension());
        minecraft.player = new LocalPlayer(minecraft.level, player.getGameProfile());
        minecraft.player.permissionLevel = server.getProfilePermissions(player.getGameProfile());
        minecraft.gameMode = new MultiPlayerGameMode();
        return player;
    }

    /** One line of client input: key &lt;letter or digit&gt;, click &lt;x&gt; &lt;y&gt;, type &lt;text&gt; or esc; then a client tick. */
    public static void input(Minecraft minecraft, String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "key" -> minecraft.pressKey(Character.toUpperCase(words[1].charAt(0))); // GLFW's code for A-Z, 0-9
            case "esc" -> minecraft.pressKey(GLFW.GLFW_KEY_ESCAPE);
            case "click" -> minecraft.screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "type" -> line.substring(5).chars().forEach(c -> minecraft.screen.charTyped((char) c, 0));
            default -> throw new IllegalArgumentException("not a command, key, click, type or esc");
        }
        minecraft.tick();
    }

    /** Draws a frame, the HUD layers then the open screen over them, and writes it as a PNG. */
    public static GuiGraphics frame(Minecraft minecraft, File file, int mouseX, int mouseY) throws IOException {
        GuiGraphics graphics = new GuiGraphics(minecraft.guiWidth, minecraft.guiHeight);
        for (RegisterGuiLayersEvent.Entry layer : ModLoader.setupEvent(RegisterGuiLayersEvent.class).getLayers())
            layer.layer().render(graphics, DeltaTracker.ZERO);
        if (minecraft.screen != null) minecraft.screen.render(graphics, mouseX, mouseY, 0.0F);
        file.getParentFile().mkdirs();
        graphics.writePng(file);
        return graphics;
    }

    public static CommandSourceStack source(MinecraftServer server, ServerPlayer player) {
        return new CommandSourceStack(server, player, server.getProfilePermissions(player.getGameProfile()));
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** Prints the messages and payloads the player received since the last call. */
    private static void print(ServerPlayer player, int[] seen) {
        for (; seen[0] < player.receivedMessages().size(); seen[0]++)
            System.out.println(player.receivedMessages().get(seen[0]).getString());
        for (; seen[1] < player.receivedPayloads().size(); seen[1]++)
            System.out.println("[" + player.receivedPayloads().get(seen[1]).type().id() + "] " + player.receivedPayloads().get(seen[1]));
    }
}
