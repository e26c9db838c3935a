/*
 * Field-less client-to-server request; the server handler opens ExtraInventory for the player who
 * sent it.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → serveur : ouvrir la satchel. */
public record OpenSatchelPayload() implements CustomPacketPayload {

    public static final OpenSatchelPayload INSTANCE = new OpenSatchelPayload();

    public static final Type<OpenSatchelPayload> TYPE =
            new Type<>(EvolutionMod.id("open_satchel"));

    /**
     * StreamCodec.unit writes no bytes and always decodes to INSTANCE, so the packet's arrival is
     * the whole message.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenSatchelPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
