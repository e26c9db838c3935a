/*
 * Asks the server to fire the ability in the given slot; the handler calls
 * AbilityManager.triggerSlot and re-syncs the player's evolution state only when that call returns
 * true.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → serveur : déclencher l'aptitude du slot donné. */
public record TriggerAbilityPayload(int slot) implements CustomPacketPayload {

    public static final Type<TriggerAbilityPayload> TYPE =
            new Type<>(EvolutionMod.id("trigger_ability"));

    /**
     * The slot index is a VarInt, and the codec accepts any int, leaving its meaning to
     * AbilityManager.triggerSlot.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TriggerAbilityPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, TriggerAbilityPayload::slot,
                    TriggerAbilityPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
