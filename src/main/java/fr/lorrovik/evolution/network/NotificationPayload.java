package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Serveur → client : déclenche un toast de notification. */
public record NotificationPayload(int kind, String id, String detail) implements CustomPacketPayload {

    /**
     * Kind codes travel as plain var-ints, so each number must keep its meaning on both sides. Add
     * new kinds with new numbers instead of renumbering.
     */
    public static final int KIND_TRAIT = 0;
    public static final int KIND_EVOLUTION = 1;
    public static final int KIND_SYNERGY = 2;
    public static final int KIND_HINT = 3;

    /** Montée de niveau d'un item. */
    public static final int KIND_ITEM_LEVEL = 4;
    /** Palier d'un type d'item débloqué. */
    public static final int KIND_ITEM_MILESTONE = 5;
    /** Montée de niveau d'une aptitude. */
    public static final int KIND_ABILITY_LEVEL = 6;
    /** Montée de niveau d'une stat. */
    public static final int KIND_STAT_LEVEL = 7;
    /** Cadeau de la Lune. */
    public static final int KIND_MOON_GIFT = 8;
    /** Mutation. */
    public static final int KIND_MUTATION = 9;

    public static final Type<NotificationPayload> TYPE =
            new Type<>(EvolutionMod.id("notification"));

    public static final StreamCodec<RegistryFriendlyByteBuf, NotificationPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, NotificationPayload::kind,
                    ByteBufCodecs.STRING_UTF8, NotificationPayload::id,
                    ByteBufCodecs.STRING_UTF8, NotificationPayload::detail,
                    NotificationPayload::new
            );

    /** Constructeur sans détail. */
    public NotificationPayload(int kind, String id) {
        // detail defaults to an empty string rather than null because the UTF-8 string codec needs
        // a value to write.
        this(kind, id, "");
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
