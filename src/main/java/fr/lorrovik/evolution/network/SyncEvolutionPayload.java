/*
 * Carries the player's whole evolution state as one NBT compound, produced by EvolutionData.toNbt
 * in EvolutionNetwork.sync and handed to ClientEvolutionData.accept on the client.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Serveur → client : envoie l'état d'évolution complet du joueur. */
public record SyncEvolutionPayload(CompoundTag data) implements CustomPacketPayload {

    public static final Type<SyncEvolutionPayload> TYPE =
            new Type<>(EvolutionMod.id("sync"));

    /**
     * COMPOUND_TAG writes the full tag each time, so a payload's size grows with the whole
     * evolution state rather than with what changed.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncEvolutionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.COMPOUND_TAG, SyncEvolutionPayload::data,
                    SyncEvolutionPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
