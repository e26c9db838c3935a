/*
 * Server-to-client list of markers, each a block position with dimension and owner strings; the
 * client handler passes the decoded list to ClientMarkers.accept.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Serveur → client : liste des marqueurs. */
public record MarkerSyncPayload(List<Entry> markers) implements CustomPacketPayload {

    /**
     * The codec writes position, dimension, then owner, in that order; decoding reads the same
     * order back through Entry::new.
     */
    public record Entry(BlockPos pos, String dimension, String owner) {

        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC =
                StreamCodec.composite(
                        BlockPos.STREAM_CODEC, Entry::pos,
                        ByteBufCodecs.STRING_UTF8, Entry::dimension,
                        ByteBufCodecs.STRING_UTF8, Entry::owner,
                        Entry::new
                );
    }

    /**
     * The id given to EvolutionMod.id keys this payload at registration, so it must differ from
     * every other payload id of the mod.
     */
    public static final Type<MarkerSyncPayload> TYPE =
            new Type<>(EvolutionMod.id("marker_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MarkerSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    Entry.STREAM_CODEC.apply(ByteBufCodecs.list()),
                    MarkerSyncPayload::markers,
                    MarkerSyncPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
