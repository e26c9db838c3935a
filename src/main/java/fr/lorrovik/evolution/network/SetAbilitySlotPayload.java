/*
 * Client request to put an ability id in a slot; the server stores an empty id as is, and accepts
 * a non-empty one only if the registry knows it, its type uses a slot and the player has unlocked
 * it.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → serveur : assigner une aptitude à un slot. */
public record SetAbilitySlotPayload(int slot, String abilityId) implements CustomPacketPayload {

    public static final Type<SetAbilitySlotPayload> TYPE =
            new Type<>(EvolutionMod.id("set_ability_slot"));

    /**
     * The slot is written as a VarInt, followed by the id as a UTF-8 string.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetAbilitySlotPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SetAbilitySlotPayload::slot,
                    ByteBufCodecs.STRING_UTF8, SetAbilitySlotPayload::abilityId,
                    SetAbilitySlotPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
