/*
 * Encodes the origin and target block positions, followed by the target level name as a UTF-8
 * string. The composite codec writes these three fields in that order and rebuilds the record from
 * them in the same order.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Demande de teleportation d'une ancre vers une autre. */
public record AnchorTeleportPayload(BlockPos origin, BlockPos target, String targetLevel) implements CustomPacketPayload {

    /**
     * The "anchor_teleport" id is what `type()` reports, and it tells this payload apart from the
     * other payloads.
     */
    public static final Type<AnchorTeleportPayload> TYPE = new Type<>(EvolutionMod.id("anchor_teleport"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AnchorTeleportPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, AnchorTeleportPayload::origin,
            BlockPos.STREAM_CODEC, AnchorTeleportPayload::target,
            ByteBufCodecs.STRING_UTF8, AnchorTeleportPayload::targetLevel,
            AnchorTeleportPayload::new);

    /**
     * Returning the shared `TYPE` constant ties every instance to the same id.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
