package fr.lorrovik.evolution.tracking;

import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

/**
 * Capte le quotidien du survivant : faim, froid/feu, immersion, vie qui
 * bat, soins, repas, sommeil, veilles.
 */
public final class SurvivalTracker {

    /**
     * Static helpers only; not meant to be instantiated.
     */
    private SurvivalTracker() {
    }

    /** Echantillonnage periodique des conditions ambiantes. */
    public static final int SAMPLE_INTERVAL = 20;

    /**
     * Every gain below is applied once per call, so the real rate depends on how often this runs.
     * The two hunger bands are exclusive: a food level of 3 or less gives the three starving
     * gains, and 4 to 6 gives only the hungry gain.
     */
    public static void sample(ServerPlayer player) {
        // Faim maitrisee : etre affame sans mourir.
        int food = player.getFoodData().getFoodLevel();
        if (food <= 3) {
            Progression.gain(player, EvolutionStat.HUNGER, 0.16, "starving");
            Progression.gain(player, EvolutionStat.WILLPOWER, 0.07, "starving_will");
            Progression.gain(player, EvolutionStat.RESILIENCE, 0.05, "starving_res");
        } else if (food <= 6) {
            Progression.gain(player, EvolutionStat.HUNGER, 0.08, "hungry");
        }

        // Feu : le joueur est enflamme ou plonge dans la lave.
        if (player.isOnFire() || player.isInLava()) {
            Progression.gain(player, EvolutionStat.FIRE_ADAPTATION, 0.2, "burning");
        }

        // Froid : gel complet ou neige poudreuse.
        if (player.isFullyFrozen() || player.isInPowderSnow) {
            Progression.gain(player, EvolutionStat.COLD_ADAPTATION, 0.2, "freezing");
        }

        // Immersion : adaptation aquatique, et apnee si l'air manque.
        if (player.isUnderWater()) {
            Progression.gain(player, EvolutionStat.AQUATIC_ADAPTATION, 0.1, "underwater");
            // Bonus only while air is below 60, on top of the underwater gain.
            if (player.getAirSupply() < 60) { // retenir sa respiration longtemps
                Progression.gain(player, EvolutionStat.SWIMMING, 0.12, "apnea");
                Progression.gain(player, EvolutionStat.WILLPOWER, 0.05, "apnea_will");
            }
        }

        // Le simple fait de rester en vie.
        Progression.gain(player, EvolutionStat.VITALITY, 0.01, "alive");

        // Suivi de la vie basse, confie au tracker de combat.
        CombatTracker.sampleLowHealth(player);
    }

    /** Regenerer fait grandir la recuperation. */
    public static void onHeal(ServerPlayer player, float amount) {
        // Large heals are capped at 6 before scaling: a heal of 10 gives 0.36, a heal of 2 gives
        // 0.12.
        Progression.gain(player, EvolutionStat.RECOVERY, Math.min(amount, 6.0f) * 0.06, "heal");
    }

    /** Manger alimente ; la qualite depend du nutriment rendu. */
    public static void onEat(ServerPlayer player, ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        // Items without food properties give nothing.
        if (food == null) {
            return;
        }
        // Example: nutrition 6 gives weight 0.24, which means 0.12 hunger, 0.24 recovery and 0.084
        // vitality.
        double weight = 0.12 + food.nutrition() * 0.02;
        Progression.gain(player, EvolutionStat.HUNGER, weight * 0.5, "eat");
        Progression.gain(player, EvolutionStat.RECOVERY, weight, "eat_recovery");
        Progression.gain(player, EvolutionStat.VITALITY, weight * 0.35, "eat_vitality");
    }

    /** Une vraie pause : bon pour la recuperation et la vitalite. */
    public static void onSleep(ServerPlayer player) {
        // Uses gainDirect with no source key, unlike the other hooks.
        Progression.gainDirect(player, EvolutionStat.RECOVERY, 1.2);
        Progression.gainDirect(player, EvolutionStat.VITALITY, 0.5);
    }

    /** Rester eveille la nuit : une veille silencieuse qui aiguise les sens. */
    public static void sampleNightWatch(ServerPlayer player) {
        Progression.gain(player, EvolutionStat.PERCEPTION, 0.10, "night_watch");
        Progression.gain(player, EvolutionStat.WILLPOWER, 0.06, "night_watch_will");
    }
}
