// Stand-in host: the start. Boots the mod as NeoForge does, starts an in-process server, lets one operator
// player join and runs each line typed on standard input as that player's command, printing what the player is sent.
package standin;

import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

public final class Start {
    private Start() {}

    public static void main(String[] args) throws IOException {
        MinecraftServer server = boot(Dist.DEDICATED_SERVER);
        ServerPlayer player = join(server, "Player");
        int[] seen = new int[2];
        tick(server, 20);
        print(player, seen);
        System.out.println("> Type commands as " + player.getGameProfile().getName() + ", e.g. /evolution info (end of input stops).");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            server.getCommands().performPrefixedCommand(source(server, player), line.strip());
            tick(server, 20);
            print(player, seen);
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
