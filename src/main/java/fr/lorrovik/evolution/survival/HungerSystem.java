package fr.lorrovik.evolution.survival;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.world.entity.player.Player;

/**
 * Adaptive hunger / metabolism.
 *
 * <p>Exhaustion accumulation is <strong>scaled down</strong> as the
 * player's Hunger stat rises, giving slower depletion. Specific traits
 * (efficient_metabolism, nomad, hunger_resistant) stack additional
 * reductions on top.</p>
 */
public final class HungerSystem {

    /** Trait id -> exhaustion multiplier ("slower hunger depletion"). */
    private static final double EFFICIENT_METABOLISM = 0.90;
    private static final double NOMAD = 0.95;
    private static final double HUNGER_RESISTANT = 0.85;

    private HungerSystem() {}

    /**
     * Returns the multiplier (configured floor .. 1.0) to apply to an exhaustion gain.
     * Higher Hunger stat -> lower multiplier -> slower hunger decline.
     */
    public static float exhaustionFactor(Player player) {
        // Disabled scaling returns a neutral 1.0 before any player data is read.
        if (!Config.ENABLE_HUNGER_SCALING.get()) return 1.0f;

        PlayerEvolutionData data = EvolutionData.of(player);

        double level = data.get(EvolutionStat.HUNGER);
        // The factor falls off hyperbolically and never reaches zero by itself. With level 20 and
        // 0.05 per level it is 1 / (1 + 1.0) = 0.5.
        double factor = 1.0 / (1.0 + level * Config.HUNGER_REDUCTION_PER_LEVEL.get());

        // Trait multipliers multiply together. For example, efficient_metabolism with
        // hunger_resistant gives 0.90 * 0.85 = 0.765 of the base factor.
        if (data.hasTrait("efficient_metabolism") && Config.effectEnabled("efficient_metabolism")) factor *= EFFICIENT_METABOLISM;
        if (data.hasTrait("nomad") && Config.effectEnabled("nomad")) factor *= NOMAD;
        if (data.hasTrait("hunger_resistant") && Config.effectEnabled("hunger_resistant")) factor *= HUNGER_RESISTANT;

        // The clamp keeps trait stacking from going below the floor and a negative level from
        // going above 1.0.
        return (float) Math.max(Config.MIN_EXHAUSTION_FACTOR.get(), Math.min(1.0, factor));
    }
}
