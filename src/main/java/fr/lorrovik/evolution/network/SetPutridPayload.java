/*
 * Client request to switch the putrid mechanic on or off; the server applies it only at permission
 * level 2, saves it to Config.ENABLE_PUTRID and broadcasts a WorldRulesPayload to every online
 * player.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → serveur : (dés)activer la mécanique putride. */
public record SetPutridPayload(boolean enabled) implements CustomPacketPayload {

    public static final Type<SetPutridPayload> TYPE =
            new Type<>(EvolutionMod.id("set_putrid"));

    /**
     * BOOL encodes the flag as a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetPutridPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, SetPutridPayload::enabled, SetPutridPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
