package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.data.PlayerEvolutionData;

import net.minecraft.server.level.ServerPlayer;

/** Action d'une capacité active, exécutée côté serveur. */
@FunctionalInterface
public interface AbilityAction {
    /**
     * Runs after the mana cost is spent. level is the ability's own level before any XP from this
     * use.
     */
    void execute(ServerPlayer player, PlayerEvolutionData data, int level);
}
