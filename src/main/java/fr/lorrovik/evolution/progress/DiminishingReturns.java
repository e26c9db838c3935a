package fr.lorrovik.evolution.progress;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.List;

/**
 * Empêche de spammer la même action pour gagner rapidement de l'XP : plus on
 * répète une action, moins elle rapporte.
 *
 * <p>On suit deux grandeurs par (joueur, action) :</p>
 * <ul>
 *   <li><b>la saturation</b> — un compteur qui augmente à chaque répétition et
 *       redescend tout seul avec le temps de jeu écoulé depuis la dernière fois ;</li>
 *   <li><b>la position</b> — les derniers endroits où l'action a été faite, pour
 *       repérer les répétitions au même endroit.</li>
 * </ul>
 * Le rendement : 1 / (1 + saturation) ; un facteur spatial distinct pénalise les
 * répétitions confinées à un même point.
 */
public final class DiminishingReturns {
    private static final int MAX_TRACKED_SPOTS = 8;
    /** Rayon² en dessous duquel deux positions sont "le même endroit". */
    private static final double SAME_SPOT_RADIUS_SQ = 9.0;

    private DiminishingReturns() {
    }

    /**
     * Rendement courant de l'action {@code actionKey} pour ce joueur, et enregistre
     * la répétition. 1.0 = rendement plein ; décroît avec les répétitions non
     * espacées ; revient vers 1.0 avec le temps.
     */
    public static double consume(PlayerEvolutionData data, String actionKey, long gameTime) {
        return consume(data, actionKey, gameTime, Config.MIN_YIELD.get());
    }

    public static double consume(PlayerEvolutionData data, String actionKey, long gameTime, double minYield) {
        // Rendement décroissant désactivé : rendement plein.
        if (!Config.DIMINISHING_RETURNS.get()) return 1.0;

        double decayPerTick = Config.SATURATION_DECAY_PER_TICK.get();
        double last = data.saturation().getOrDefault(actionKey, 0.0);
        // A key seen for the first time defaults to the current tick, so elapsed is 0 and
        // saturation is 0, which gives full yield.
        long prevTime = data.lastActionTick().getOrDefault(actionKey, gameTime);
        // Clamped so that a stored tick later than gameTime cannot make the exponent positive and
        // inflate saturation.
        long elapsed = Math.max(0, gameTime - prevTime);
        double decayed = last * Math.exp(-elapsed * decayPerTick);
        // Yield uses the saturation from before this action is added, and never drops below
        // minYield. For example, decayed 1.0 gives 0.5 and decayed 3.0 gives 0.25.
        double yield = Math.max(minYield, 1.0 / (1.0 + decayed));
        data.saturation().put(actionKey, decayed + Config.SATURATION_PER_ACTION.get());
        data.lastActionTick().put(actionKey, gameTime);
        return yield;
    }

    /**
     * Facteur spatial en cours : si les répétitions sont confinées à un point
     * précis, le rendement chute drastiquement. Enregistre la position courante.
     */
    public static double spatialFactor(PlayerEvolutionData data, String key, double x, double y, double z) {
        // Rendement décroissant désactivé : pas de pénalité de position.
        if (!Config.DIMINISHING_RETURNS.get()) return 1.0;

        List<long[]> hist = data.spatialHistory(key);
        int nearby = 0;
        // Only earlier spots are counted, because the current one is appended afterwards, so at
        // most 8 can match.
        for (long[] p : hist) {
            double dx = p[0] - x, dy = p[1] - y, dz = p[2] - z;
            // Strict test on squared distance, meaning closer than 3 blocks. Stored coordinates
            // are truncated toward zero.
            if (dx * dx + dy * dy + dz * dz < SAME_SPOT_RADIUS_SQ) nearby++;
        }
        hist.add(new long[]{(long) x, (long) y, (long) z});
        while (hist.size() > MAX_TRACKED_SPOTS) hist.remove(0);
        // 0 to 1 matches give 1.0, 2 to 3 give 0.5, 4 to 5 give 0.2, and 6 to 8 give 0.05.
        if (nearby <= 1) return 1.0;
        if (nearby <= 3) return 0.5;
        if (nearby <= 5) return 0.2;
        return 0.05; // presque rien — boucle évidente
    }
}
