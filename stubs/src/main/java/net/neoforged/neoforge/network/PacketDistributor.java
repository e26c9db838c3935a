// Stand-in for NeoForge 21.1: PacketDistributor, written for this mod from its callers.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Loopback: each payload is written with its stream codec, read back, and the copy handed to the
 * handler of the other side when that side runs in this process.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    /** To the client of player: handled when this is the physical client and it plays as that player (same profile). */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = FMLEnvironment.dist.isClient() ? Minecraft.getInstance() : null;
        boolean deliver = minecraft != null && (minecraft.player == null || minecraft.player.getGameProfile().getId().equals(player.getGameProfile().getId()));
        player.receivedPayloads().add(send(payload, true, deliver ? minecraft.player : null, deliver));
        for (CustomPacketPayload p : payloads) player.receivedPayloads().add(send(p, true, deliver ? minecraft.player : null, deliver));
    }

    /** To the server: handled by the in-process server, as the server player with the client player's profile. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer sender = minecraft == null || minecraft.player == null ? null : minecraft.player.serverPlayer();
        send(payload, false, sender, sender != null);
        for (CustomPacketPayload p : payloads) send(p, false, sender, sender != null);
    }

    private static CustomPacketPayload send(CustomPacketPayload payload, boolean toClient, Player receiver, boolean deliver) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient)
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered " + (toClient ? "to the client" : "to the server"));
        return deliver(registration, payload, receiver, deliver);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T deliver(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload, Player receiver, boolean deliver) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        registration.codec().encode(buf, (T) payload);
        T copy = registration.codec().decode(buf);
        buf.release();
        if (deliver) registration.handler().handle(copy, () -> receiver);
        return copy;
    }
}
