package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.StatRequirement;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** What the ability tests share: a payload sent from the player's client, and unlocking abilities. */
final class Keys {
    private Keys() {}

    /**
     * A server-bound payload as the server receives it from this player's client: through the
     * codec and the handler the mod registered (PacketDistributor.sendToServer needs a client).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void send(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toClient()) throw new AssertionError("not server-bound: " + payload);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        registration.codec().encode(buf, payload);
        registration.handler().handle((CustomPacketPayload) registration.codec().decode(buf), () -> player);
        buf.release();
    }

    /** Raises the player's stats to the thresholds the abilities ask for. */
    static void unlock(PlayerEvolutionData data, String... ids) {
        for (String id : ids) {
            for (StatRequirement r : AbilityRegistry.get(id).requirements()) {
                data.setStatProgress(r.stat(), (int) Math.max(data.get(r.stat()), Math.ceil(r.threshold())), 0);
            }
        }
    }
}
