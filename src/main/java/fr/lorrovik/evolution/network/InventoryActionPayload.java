/*
 * Carries a single inventory action ordinal from client to server;
 * EvolutionNetwork.handleInventoryAction turns it back into an InventoryAction and drops it when
 * sort buttons are disabled or the ordinal maps to null.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → serveur : action de tri d'inventaire (ordinal de {@code InventoryAction}). */
public record InventoryActionPayload(int action) implements CustomPacketPayload {

    public static final Type<InventoryActionPayload> TYPE =
            new Type<>(EvolutionMod.id("inventory_action"));

    /**
     * VAR_INT encodes any ordinal from 0 to 127 in a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, InventoryActionPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, InventoryActionPayload::action,
                    InventoryActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
