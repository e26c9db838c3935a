/*
 * Sends the client a single world rule, the putridEnabled flag, as a custom network payload. TYPE
 * registers it under the mod's world_rules id, and STREAM_CODEC encodes it.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Règles du monde envoyées au client : un seul drapeau, l'activation du putride.
 */
public record WorldRulesPayload(boolean putridEnabled) implements CustomPacketPayload {

    public static final Type<WorldRulesPayload> TYPE =
            new Type<>(EvolutionMod.id("world_rules"));

    /**
     * The codec writes and reads only the one boolean. A new record component needs its own codec
     * pair here, or the client decodes a different layout.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WorldRulesPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, WorldRulesPayload::putridEnabled,
                    WorldRulesPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
