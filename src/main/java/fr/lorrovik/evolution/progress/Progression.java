package fr.lorrovik.evolution.progress;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.fx.ParticleFx;
import fr.lorrovik.evolution.network.EvolutionNetwork;
import fr.lorrovik.evolution.network.NotificationPayload;
import fr.lorrovik.evolution.reflection.ReflectionWorlds;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

/**
 * Calcul de l'expérience des stats.
 *
 * <p>Courbe type RPG : chaque niveau demande plus d'XP que le précédent
 * ({@code base + niveau * facteur}). L'XP gagnée via {@code gain} passe par le
 * rendement décroissant, le rythme propre à la stat et le multiplicateur
 * d'héritage (prestige / ascension).</p>
 */
public final class Progression {
    /** Niveau multiple duquel on déclenche une notification. */
    private static final int MILESTONE_EVERY = 10;

    /**
     * Rythme d'apprentissage de chaque stat : multiplicateur appliqué à l'XP
     * gagnée. Inférieur à 1 = moins d'XP par action, supérieur à 1 = davantage.
     * Les stats sans entrée valent 1.0.
     */
    private static final Map<EvolutionStat, Double> PACE = Map.ofEntries(
            Map.entry(EvolutionStat.DAMAGE_SURVIVED, 0.25),
            Map.entry(EvolutionStat.JUMPING, 0.30),
            Map.entry(EvolutionStat.PERCEPTION, 0.30),
            Map.entry(EvolutionStat.BREEDING, 0.40),
            Map.entry(EvolutionStat.MANA_FLOW, 0.40),
            Map.entry(EvolutionStat.CRAFTING, 0.50),
            Map.entry(EvolutionStat.DAMAGE_TAKEN, 0.50),
            Map.entry(EvolutionStat.UNDERGROUND_EXPOSURE, 0.50),
            Map.entry(EvolutionStat.EXPLORATION, 0.50),
            Map.entry(EvolutionStat.MANA_POOL, 0.50),
            Map.entry(EvolutionStat.PURIFICATION, 1.20),
            Map.entry(EvolutionStat.END_EXPOSURE, 0.60),
            Map.entry(EvolutionStat.NETHER_EXPOSURE, 0.70),
            Map.entry(EvolutionStat.MINING, 0.80),
            Map.entry(EvolutionStat.WOODCUTTING, 0.80),
            Map.entry(EvolutionStat.KILLS, 0.80),
            Map.entry(EvolutionStat.COLD_ADAPTATION, 0.80),
            Map.entry(EvolutionStat.ENDURANCE, 0.90),
            Map.entry(EvolutionStat.RESILIENCE, 0.90),
            Map.entry(EvolutionStat.RUNNING, 1.00),
            Map.entry(EvolutionStat.FARMING, 1.00),
            Map.entry(EvolutionStat.ALCHEMY, 1.00),
            Map.entry(EvolutionStat.STRENGTH, 1.10),
            Map.entry(EvolutionStat.MELEE_COMBAT, 1.25),
            Map.entry(EvolutionStat.RANGED_COMBAT, 1.25),
            Map.entry(EvolutionStat.ARCANE, 3.50),
            Map.entry(EvolutionStat.BIOME_EXPOSURE, 1.25),
            Map.entry(EvolutionStat.WALKING, 1.40),
            Map.entry(EvolutionStat.AQUATIC_ADAPTATION, 1.40),
            Map.entry(EvolutionStat.AGILITY, 1.40),
            Map.entry(EvolutionStat.RECOVERY, 1.60),
            Map.entry(EvolutionStat.DISTANCE_TRAVELED, 2.00),
            Map.entry(EvolutionStat.SWIMMING, 2.25),
            Map.entry(EvolutionStat.ENCHANTING, 2.50),
            Map.entry(EvolutionStat.FIRE_ADAPTATION, 2.50),
            Map.entry(EvolutionStat.CLIMBING, 3.00),
            Map.entry(EvolutionStat.HUNGER, 3.00),
            Map.entry(EvolutionStat.WILLPOWER, 3.50),
            Map.entry(EvolutionStat.VITALITY, 4.00));

    private Progression() {
    }

    /** Vitesse d'apprentissage relative d'une stat (1.0 si non listée). */
    public static double pace(EvolutionStat stat) {
        // Stats absent from PACE get 1.0, the same as the explicit 1.00 entries.
        return PACE.getOrDefault(stat, 1.0);
    }

    /** Expérience exigée pour passer du niveau {@code level} au suivant. */
    public static double xpForLevel(int level) {
        // Linear cost per level. For example, with base 100 and 20 per level, level 0 costs 100
        // and level 5 costs 200.
        return Config.STAT_XP_BASE.get() + Config.STAT_XP_PER_LEVEL.get() * level;
    }

    /**
     * Accorde de l'XP à une stat (avec rendement décroissant via la clé {@code
     * actionKey}).
     *
     * @param base      XP brute avant rendement décroissant
     * @param actionKey clé de répétition (ex. {@code "break:minecraft:stone"})
     * @return l'XP réellement gagnée après rendement décroissant (0 si refusé)
     */
    public static double gain(ServerPlayer player, EvolutionStat stat, double base, String actionKey) {
        return gain(player, stat, base, actionKey, 1.0);
    }

    /**
     * Accorde de l'XP scalée par un facteur de contexte. C'est le point central de
     * la règle "plus c'est difficile, plus ça rapporte" : l'appelant passe un
     * {@code contextBonus} &gt; 1 quand l'action est plus risquée / rare / exigeante.
     *
     * @param contextBonus multiplicateur de difficulté du contexte (≥ 1 ; 1 = aucun)
     */
    public static double gain(ServerPlayer player, EvolutionStat stat, double base, String actionKey,
                              double contextBonus) {
        // Zero or negative XP returns before consume, so it adds no saturation.
        if (base <= 0) return 0;
        // Aucun gain d'expérience dans un monde de reflet.
        if (ReflectionWorlds.isReflection(player.level())) return 0;
        PlayerEvolutionData data = EvolutionData.of(player);
        // consume records the repetition even when award later returns 0 because the stat is at
        // its max level.
        double yield = DiminishingReturns.consume(data, actionKey, player.level().getGameTime());
        // All factors multiply. For example, base 10, bonus 1.5, yield 0.5, pace 0.8, scale 1 and
        // legacy 1.25 give 7.5.
        double xp = base * contextBonus * yield * pace(stat) * Config.STAT_XP_SCALE.get() * Legacy.xpMultiplier(data);
        return award(player, data, stat, xp);
    }

    /**
     * Accorde de l'XP sans rendement décroissant (gains garantis).
     */
    public static double gainDirect(ServerPlayer player, EvolutionStat stat, double base) {
        if (base <= 0) return 0;
        // Aucun gain d'expérience dans un monde de reflet, pas plus ici que dans gain.
        if (ReflectionWorlds.isReflection(player.level())) return 0;
        PlayerEvolutionData data = EvolutionData.of(player);
        // Same formula without yield or contextBonus, and the repetition counters are left
        // untouched.
        double xp = base * pace(stat) * Config.STAT_XP_SCALE.get() * Legacy.xpMultiplier(data);
        return award(player, data, stat, xp);
    }

    /**
     * Accorde une XP <b>déjà calculée</b> : ni rendement décroissant, ni rythme de
     * la stat, ni multiplicateur d'héritage.
     */
    public static double awardRaw(ServerPlayer player, EvolutionStat stat, double xp) {
        return award(player, EvolutionData.of(player), stat, xp);
    }

    /** Applique l'XP à la réserve, gère les montées de niveau et le plafond. */
    private static double award(ServerPlayer player, PlayerEvolutionData data, EvolutionStat stat, double awarded) {
        int max = (int) data.maxLevel(stat);
        int lvl = (int) data.get(stat);
        // Returns before markGain and addPendingGain, so nothing is recorded for a stat already at
        // its cap.
        if (lvl >= max) return 0; // niveau maximal — rien ne peut dépasser ici

        double accumulated = data.statXp(stat) + awarded;
        int levelsGained = 0;
        // The remainder carries across several levels. With the costs above, 30 stored plus 200
        // awarded at level 0 gives 230−100 = 130 at level 1, then 130−120 = 10 at level 2.
        while (lvl < max && accumulated >= xpForLevel(lvl)) {
            accumulated -= xpForLevel(lvl);
            lvl++;
            levelsGained++;
        }
        // XP beyond the cap is dropped, yet the full awarded amount is still recorded as pending
        // and returned.
        if (lvl >= max) accumulated = 0; // plafond atteint : pas de réserve inutile
        data.setStatProgress(stat, lvl, accumulated);
        // Mémorise le moment du dernier gain et cumule l'XP en attente.
        data.markGain(stat);
        data.addPendingGain(stat, awarded);

        // Called once with the final level, even when several levels were gained.
        if (levelsGained > 0) onLevelUp(player, stat, lvl);
        if (fr.lorrovik.evolution.Config.DEBUG_MODE.get()) {
            fr.lorrovik.evolution.EvolutionMod.LOGGER.info("[{}] {} +{} xp -> niveau {} ({}/{})",
                    player.getGameProfile().getName(), stat.id(),
                    String.format("%.1f", awarded), lvl, (int) accumulated, (int) xpForLevel(lvl));
        }
        return awarded;
    }

    private static void onLevelUp(ServerPlayer player, EvolutionStat stat, int newLevel) {
        if (!Config.SHOW_NOTIFICATIONS.get()) return;
        // Notification seulement aux paliers symboliques (tous les 10 niveaux).
        if (newLevel % MILESTONE_EVERY != 0) return;
        EvolutionNetwork.notify(player, NotificationPayload.KIND_STAT_LEVEL, stat.id(), "Lv. " + newLevel);
        ParticleFx.statLevel(player, newLevel);
    }
}
