/*
 * Immutable level-and-experience pair carried by one equipment stack. The saved codec and the
 * network stream codec read and write the same two fields. The helpers return new records and
 * leave this one unchanged.
 */
package fr.lorrovik.evolution.items;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Experience bound to one stack of equipment.
 */
public record ItemLevel(int level, float xp) {

    public static final ItemLevel EMPTY = new ItemLevel(0, 0f);

    /**
     * Both fields are optional when decoding, so a missing "level" or "xp" reads as 0.
     */
    public static final Codec<ItemLevel> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("level", 0).forGetter(ItemLevel::level),
            Codec.FLOAT.optionalFieldOf("xp", 0f).forGetter(ItemLevel::xp)
    ).apply(i, ItemLevel::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemLevel> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ItemLevel::level,
            ByteBufCodecs.FLOAT, ItemLevel::xp,
            ItemLevel::new);

    public ItemLevel withXp(float newXp) {
        return new ItemLevel(level, newXp);
    }

    /**
     * Adds exactly one level and replaces xp with the remainder, which the caller computes from
     * what overflowed the threshold.
     */
    public ItemLevel levelUp(float remainder) {
        return new ItemLevel(level + 1, remainder);
    }
}
