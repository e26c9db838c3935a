package fr.lorrovik.evolution;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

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

    /**
     * A payload from the player's client as the server receives it: through its codec, to the handler
     * the mod registered, with the player in the context (PacketDistributor.sendToServer needs a client).
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void send(ServerPlayer player, T payload) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toClient()) throw new AssertionError("not server-bound: " + payload);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        registration.codec().encode(buf, payload);
        registration.handler().handle(registration.codec().decode(buf), () -> player);
        buf.release();
    }
}
