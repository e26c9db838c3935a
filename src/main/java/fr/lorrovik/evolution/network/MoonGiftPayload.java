/*
 * Server-to-client offer of three moon gift options as strings, also sent as CLOSE to dismiss;
 * EvolutionNetwork.sendMoonGift and sendMoonGiftClose build these, and the client passes the three
 * fields to MoonGiftOverlay.accept.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Serveur → client : propose un cadeau de la Lune, ou le ferme ({@link #CLOSE}). */
public record MoonGiftPayload(String first, String second, String third) implements CustomPacketPayload {

    /**
     * Shared instance used by sendMoonGiftClose; on the wire it cannot be told apart from an offer
     * whose three strings are all empty.
     */
    public static final MoonGiftPayload CLOSE = new MoonGiftPayload("", "", "");

    public static final Type<MoonGiftPayload> TYPE =
            new Type<>(EvolutionMod.id("moon_gift"));

    /**
     * Strings are written as first, second, third, matching the record component order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MoonGiftPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, MoonGiftPayload::first,
                    ByteBufCodecs.STRING_UTF8, MoonGiftPayload::second,
                    ByteBufCodecs.STRING_UTF8, MoonGiftPayload::third,
                    MoonGiftPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
