package fr.lorrovik.evolution;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

import standin.Start;

/** The mod booted once per test JVM through the start, with its server (each test class runs in its own JVM). */
public final class TestHost {
    private static MinecraftServer server;
    private static int players;

    private TestHost() {}

    /** The server of a dedicated-server boot. */
    public static MinecraftServer server() {
        return server(Dist.DEDICATED_SERVER);
    }

    public static synchronized MinecraftServer server(Dist dist) {
        if (server == null) server = Start.boot(dist);
        return server;
    }

    /** A fresh operator player, joined through the player list. */
    public static ServerPlayer join() {
        return Start.join(server(), "Tester" + ++players);
    }

    public static void tick(int ticks) {
        Start.tick(server(), ticks);
    }

    /** Runs a command line as the player, as if typed. */
    public static void run(ServerPlayer player, String command) {
        server().getCommands().performPrefixedCommand(Start.source(server(), player), command);
    }
}
