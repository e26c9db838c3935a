/*
 * Sends back the index of the option the player picked in the moon gift overlay; the server
 * handler hands it unchanged to MoonGift.choose with the player's evolution data.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → serveur : le joueur choisit une option du cadeau de la Lune. */
public record MoonGiftChoicePayload(int index) implements CustomPacketPayload {

    public static final Type<MoonGiftChoicePayload> TYPE =
            new Type<>(EvolutionMod.id("moon_gift_choice"));

    /**
     * The index travels as a VarInt, and the codec accepts any int, negative values included.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MoonGiftChoicePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, MoonGiftChoicePayload::index,
                    MoonGiftChoicePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
