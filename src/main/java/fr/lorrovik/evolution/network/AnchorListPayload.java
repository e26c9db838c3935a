/*
 * Sends an origin anchor position together with a list of destination entries. Each entry holds a
 * position, a dimension name, an owner string and a flag for whether it is in the same dimension.
 * Both codecs write the fields in the order listed and read them back in that order to rebuild the
 * records.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record AnchorListPayload(BlockPos origin, List<Entry> destinations) implements CustomPacketPayload {

    public record Entry(BlockPos pos, String dimension, String owner, boolean sameDimension) {
        /**
         * Reordering these pairs changes the wire layout, so both ends must use the same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, Entry::pos,
                ByteBufCodecs.STRING_UTF8, Entry::dimension,
                ByteBufCodecs.STRING_UTF8, Entry::owner,
                ByteBufCodecs.BOOL, Entry::sameDimension,
                Entry::new);
    }

    public static final Type<AnchorListPayload> TYPE = new Type<>(EvolutionMod.id("anchor_list"));

    /**
     * The list codec writes the element count and then each entry through `Entry.STREAM_CODEC`.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AnchorListPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, AnchorListPayload::origin,
            Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), AnchorListPayload::destinations,
            AnchorListPayload::new);

    /**
     * Returning `TYPE` lets the network layer match this payload to its "anchor_list" id.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
