package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import net.minecraft.server.level.ServerPlayer;

/**
 * Niveau propre d'une capacité : chaque utilisation
 * donne de l'XP (proportionnelle au mana dépensé) ; le niveau est transmis
 * à l'action et réduit légèrement le temps de recharge.
 */
public final class AbilityLevels {

    /** Réduction de recharge par niveau de la capacité. */
    private static final double COOLDOWN_REDUCTION_PER_LEVEL = 0.012;
    /**
     * Floor on the combined level and global reduction. The config multiplier is applied after it.
     */
    private static final double MIN_COOLDOWN_FACTOR = 0.55;

    private AbilityLevels() {
    }

    public static int levelOf(PlayerEvolutionData data, String abilityId) {
        return data.abilityLevel(abilityId);
    }

    /** Coût en XP du prochain niveau de capacité (configurable). */
    public static float xpForNextLevel(int level) {
        // Level 0 costs base times 1. For example, with base 10 and exponent 1.5, level 3 costs 10
        // × 4^1.5 = 80.
        return (float) (Config.ABILITY_XP_BASE.get() * Math.pow(level + 1, Config.ABILITY_XP_EXPONENT.get()));
    }

    /** Temps de recharge effectif avec réduction dérivée du niveau (et facteur config). */
    public static int effectiveCooldown(PlayerEvolutionData data, Ability ability) {
        // Ability level 10 gives 1 − 10 × 0.012 = 0.88.
        double factor = 1.0 - levelOf(data, ability.id()) * COOLDOWN_REDUCTION_PER_LEVEL;
        // Facteur global du joueur : réduction selon le niveau global.
        double globalFactor = 1.0 - data.globalLevel() * Config.COOLDOWN_REDUCTION_PER_GLOBAL_LEVEL.get();
        // Each factor is clamped at 0, then their product is floored at 0.55. For example 0.88 ×
        // 0.9 = 0.792.
        factor = Math.max(MIN_COOLDOWN_FACTOR, Math.max(0.0, factor) * Math.max(0.0, globalFactor));
        // Never below 1 tick. A config multiplier under 1 can push the result below 55 % of the
        // base cooldown.
        return (int) Math.max(1, ability.cooldown() * factor
                * Config.ABILITY_COOLDOWN_MULTIPLIER.get());
    }

    /**
     * Ajoute l'XP de capacité pour une utilisation. Retourne le nombre de
     * niveaux gagnés (souvent 0).
     */
    public static int grantUseXp(ServerPlayer player, PlayerEvolutionData data, Ability ability) {
        if (!Config.ENABLE_ABILITY_LEVELING.get()) return 0;
        // Cheap or free abilities still earn at least 4 base XP per use.
        float base = Math.max(4f, ability.manaCost());
        float xp = data.abilityXp(ability.id()) + base * Config.ABILITY_XP_MULTIPLIER.get().floatValue();
        int level = data.abilityLevel(ability.id());
        int gained = 0;
        // One use can grant several levels. Leftover XP carries into the next level.
        while (xp >= xpForNextLevel(level)) {
            xp -= xpForNextLevel(level);
            level++;
            gained++;
            // Stops after 51 levels in one call, so the loop ends even if the configured cost per
            // level is zero or tiny.
            if (gained > 50) break;
        }
        data.setAbilityProgress(ability.id(), level, xp);
        if (gained > 0 && fr.lorrovik.evolution.Config.SHOW_NOTIFICATIONS.get()) {
            fr.lorrovik.evolution.network.EvolutionNetwork.notify(player,
                    fr.lorrovik.evolution.network.NotificationPayload.KIND_ABILITY_LEVEL, ability.id(), "Lv. " + level);
            fr.lorrovik.evolution.fx.ParticleFx.abilityLevel(player, level);
        }
        return gained;
    }
}
