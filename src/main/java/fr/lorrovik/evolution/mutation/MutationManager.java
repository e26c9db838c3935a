package fr.lorrovik.evolution.mutation;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.fx.EvolutionSounds;
import fr.lorrovik.evolution.fx.ParticleFx;
import fr.lorrovik.evolution.network.EvolutionNetwork;
import fr.lorrovik.evolution.network.NotificationPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Applique la loterie de mutation aux montees d'evolution.
 */
public final class MutationManager {

    private MutationManager() {}

    /** Appele sur montee d'evolution : tire au sort puis accorde si chance. */
    public static Mutation onEvolution(ServerPlayer player, PlayerEvolutionData data) {
        if (!Config.ENABLE_MUTATIONS.get()) {
            return null;
        }
        // Grants when the draw is below the chance. A chance of 0.25 gives about 1 in 4, 0 never
        // grants and 1 always does.
        if (player.level().getRandom().nextDouble() >= Config.MUTATION_CHANCE.get()) {
            return null;
        }
        return grant(player, data);
    }

    /**
     * Accorde une mutation au joueur.
     * Retourne la mutation obtenue, ou null si aucune n'est disponible.
     */
    public static Mutation grant(ServerPlayer player, PlayerEvolutionData data) {
        // Owned mutations are excluded, so this is null once the player has them all.
        Mutation mutation = MutationRegistry.roll(player.level().getRandom(), data.mutations());
        // If the data refuses the id, nothing is announced and null is returned.
        if (mutation == null || !data.addMutation(mutation.id())) {
            return null;
        }
        // Annonce : nom colore selon le type, puis description.
        ChatFormatting colour = switch (mutation.kind()) {
            case BOON -> ChatFormatting.GREEN;
            case DOUBLE_EDGED -> ChatFormatting.YELLOW;
            case BANE -> ChatFormatting.RED;
        };
        player.displayClientMessage(
                Component.translatable("evolution.mutation.gained",
                        Component.translatable(mutation.nameKey()).withStyle(colour)), false);
        player.displayClientMessage(
                Component.translatable(mutation.descriptionKey()).withStyle(ChatFormatting.GRAY), false);
        EvolutionNetwork.notify(player, NotificationPayload.KIND_MUTATION, mutation.id());
        ParticleFx.mutation(player);
        ParticleFx.sound(player, EvolutionSounds.EVOLUTION.get(), 0.7f, 1.35f);
        return mutation;
    }
}
