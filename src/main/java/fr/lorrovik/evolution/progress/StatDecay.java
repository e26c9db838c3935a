package fr.lorrovik.evolution.progress;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;

/**
 * Oubli progressif des stats non entretenues.
 *
 * <p>La réserve d'XP d'une stat inactive depuis trop longtemps s'érode, et peut
 * faire redescendre son niveau courant jusqu'au plancher configuré.</p>
 *
 * <p>Ne touche que le niveau <em>courant</em>, jamais le niveau maximum.</p>
 */
public final class StatDecay {
    /** Cadence d'application : tous les 60 s (1200 ticks). */
    public static final int INTERVAL = 1200;

    private StatDecay() {
    }

    /**
     * Érode la réserve d'XP de chaque stat inactive depuis trop longtemps.
     */
    public static void apply(PlayerEvolutionData data) {
        if (!Config.ENABLE_STAT_DECAY.get()) return;

        long now = data.playTicks();
        long idleThreshold = Config.DECAY_IDLE_TICKS.get();
        double perInterval = Config.DECAY_PER_MINUTE.get() * Config.STAT_XP_SCALE.get();
        // The configured double is truncated toward zero, so 4.9 becomes 4.
        int floor = (int) (double) Config.DECAY_FLOOR.get();
        // A zero rate would do nothing and a negative one would add XP, so the pass stops here.
        if (perInterval <= 0) return;

        for (EvolutionStat stat : EvolutionStat.values()) {
            int lvl = (int) data.get(stat);
            // Jamais sous le plancher.
            if (lvl <= floor) continue;
            // Seulement les stats inactives depuis assez longtemps.
            if (now - data.lastGain(stat) < idleThreshold) continue;

            // lastGain is not touched, so each later pass erodes again while the stat stays idle.
            double remaining = data.statXp(stat) - perInterval;
            // L'érosion peut faire redescendre d'un niveau : on recule alors le
            // niveau et on reporte le déficit sur la réserve du palier inférieur,
            // sans descendre sous le plancher.
            while (remaining < 0 && lvl > floor) {
                lvl--;
                remaining += fr.lorrovik.evolution.progress.Progression.xpForLevel(lvl);
            }
            // Any deficit left at the floor is dropped. Above the floor, the loop already left
            // remaining non-negative.
            if (lvl <= floor) remaining = Math.max(0, remaining);
            data.setStatProgress(stat, lvl, remaining);
        }
    }
}
