package fr.lorrovik.evolution.data;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;

/** Convenience access to the per-player progression data and its NBT serialization. */
public final class EvolutionData {
    private EvolutionData() {}

    /** The progression of a player. */
    public static PlayerEvolutionData of(Player player) {
        return player.getData(EvolutionMod.PLAYER_DATA);
    }

    /** Snapshot as NBT. */
    public static CompoundTag toNbt(PlayerEvolutionData data) {
        // Encoding errors are logged, and any partial result is kept; if there is none, an empty
        // tag is used.
        Tag tag = PlayerEvolutionData.CODEC.encodeStart(NbtOps.INSTANCE, data)
                .resultOrPartial(EvolutionMod.LOGGER::error)
                .orElseGet(CompoundTag::new);
        // Callers always receive a compound, even if the codec produced another tag type.
        return tag instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** Data restored from an NBT snapshot, or a fresh instance if it cannot be parsed. */
    public static PlayerEvolutionData fromNbt(CompoundTag tag) {
        // Parse errors are logged; unreadable data falls back to fresh defaults instead of failing
        // the load.
        return PlayerEvolutionData.CODEC.parse(NbtOps.INSTANCE, tag)
                .resultOrPartial(EvolutionMod.LOGGER::error)
                .orElseGet(PlayerEvolutionData::new);
    }
}
