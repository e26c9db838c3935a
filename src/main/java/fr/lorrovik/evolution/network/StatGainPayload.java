/*
 * Server-to-client report of a stat gain, built by EvolutionNetwork.sendStatGain and passed field
 * by field to StatGainOverlay.push for the toast.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Serveur → client : gain sur une stat — toast "+x [stat]". */
public record StatGainPayload(String statId, float gained, int level, float xp, float xpNeeded) implements CustomPacketPayload {

    public static final Type<StatGainPayload> TYPE =
            new Type<>(EvolutionMod.id("stat_gain"));

    /**
     * Fields follow record order; each FLOAT takes four bytes, so with level 3 (a one-byte VarInt)
     * everything after the stat id takes 4 + 1 + 4 + 4 = 13 bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StatGainPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, StatGainPayload::statId,
                    ByteBufCodecs.FLOAT, StatGainPayload::gained,
                    ByteBufCodecs.VAR_INT, StatGainPayload::level,
                    ByteBufCodecs.FLOAT, StatGainPayload::xp,
                    ByteBufCodecs.FLOAT, StatGainPayload::xpNeeded,
                    StatGainPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
