/*
 * Derives the terrain of a reflection world from a seed, a column and a level. hash gives a
 * pseudo-random value for each integer lattice point, and noise blends those values into a smooth
 * field. Three differently seeded fields shape hills, rivers and lakes. at() combines them, and
 * the result depends only on its inputs.
 */
package fr.lorrovik.evolution.reflection;

/*
 * Le relief du Reflet : collines, rivières et lacs tirés d'un bruit de valeur.
 */
public final class ReflectionRelief {

    public static final int GROUND = 63;
    public static final int WATER = GROUND - 3;

    /*
     * L'amplitude maximale du relief, atteinte au niveau 100 ; un niveau moyen n'offre
     * qu'une fraction du dénivelé.
     */
    private static final double MAX_AMPLITUDE = 56.0;
    private static final double HILL_SCALE = 96.0;
    private static final double DETAIL_SCALE = 28.0;
    private static final double RIVER_SCALE = 220.0;
    private static final double LAKE_SCALE = 160.0;
    private static final int RIVER_LEVEL = 15;
    private static final int LAKE_LEVEL = 25;
    private static final double RIVER_MAX_WIDTH = 0.018;
    private static final double LAKE_MAX = 0.38;
    private static final double SPREAD_SPAN = 45.0;

    private ReflectionRelief() {
    }

    /*
     * Le terrain à un point du niveau Reflet.
     */
    public record Target(int top, boolean water) {
    }

    /**
     * Lakes win over rivers. A column whose top is at most 65 and lies in a lake becomes water
     * with its floor at 57. Otherwise a river of depth 1 to 4 floods columns up to 67; depth 3,
     * for example, puts the floor at 57.
     */
    public static Target at(int seed, int x, int z, int level) {
        int top = surface(seed, x, z, level);
        if (top <= GROUND + 2 && lake(seed, x, z, level)) {
            return new Target(WATER - 3, true);
        }
        int depth = river(seed, x, z, level);
        if (depth > 0 && top <= GROUND + 4) {
            return new Target(WATER - depth, true);
        }
        return new Target(top, false);
    }

    /*
     * La hauteur que le relief peut atteindre, en blocs.
     */
    public static double amplitude(int level) {
        // Level 50 gives 28 blocks, and level 150 is clamped to the full 56.
        return MAX_AMPLITUDE * Math.min(100, Math.max(0, level)) / 100.0;
    }

    private static int surface(int seed, int x, int z, int level) {
        return GROUND + (int) Math.round(amplitude(level) * hills(seed, x, z));
    }

    private static double hills(int seed, int x, int z) {
        double broad = noise(seed, x / HILL_SCALE, z / HILL_SCALE);
        double detail = noise(seed + 7, x / DETAIL_SCALE, z / DETAIL_SCALE);
        double mixed = broad * 0.78 + detail * 0.22;
        if (mixed <= 0.0) {
            return 0.0;
        }
        // Negative mixes stay flat, and the curve reaches its cap of 1 at about 0.68. A mix of 0.5
        // gives about 0.64, which at level 50 lifts the surface by 18 blocks, to 81.
        return Math.min(1.0, Math.pow(mixed, 1.5) * 1.8);
    }

    private static int river(int seed, int x, int z, int level) {
        if (level < RIVER_LEVEL) {
            return 0;
        }
        double width = RIVER_MAX_WIDTH * spread(level, RIVER_LEVEL);
        double value = Math.abs(noise(seed + 31, x / RIVER_SCALE, z / RIVER_SCALE));
        if (value >= width) {
            return 0;
        }
        // Depth goes from 1 at the edge to 4 on the centre line. With width 0.018 and value 0.009
        // it is 1 + round(1.5) = 3.
        return 1 + (int) Math.round(3.0 * (1.0 - value / width));
    }

    private static boolean lake(int seed, int x, int z, int level) {
        if (level < LAKE_LEVEL) {
            return false;
        }
        double span = LAKE_MAX * spread(level, LAKE_LEVEL);
        // Noise stays in [-1, 1), so no lake forms at level 25. From level 70 up, the threshold is
        // -0.62.
        return noise(seed + 71, x / LAKE_SCALE, z / LAKE_SCALE) < -1.0 + span;
    }

    private static double spread(int level, int from) {
        // Thirty levels past the threshold gives 0.67, and the value is capped at 1 after 45
        // levels.
        return Math.min(1.0, (level - from) / SPREAD_SPAN);
    }

    private static double noise(int seed, double x, double z) {
        int xi = (int) Math.floor(x);
        int zi = (int) Math.floor(z);
        double u = smooth(x - xi);
        double v = smooth(z - zi);
        double n00 = hash(seed, xi, zi);
        double n10 = hash(seed, xi + 1, zi);
        double n01 = hash(seed, xi, zi + 1);
        double n11 = hash(seed, xi + 1, zi + 1);
        double low = n00 + u * (n10 - n00);
        double high = n01 + u * (n11 - n01);
        // Smoothstep weights blend the four corner values, so the result equals hash on lattice
        // points. floor keeps negative coordinates in the correct cell.
        return low + v * (high - low);
    }

    private static double smooth(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    private static double hash(int seed, int x, int z) {
        long h = seed * -7046029254386353131L ^ (long) x * -4417276706812531889L ^ (long) z * 1609587929392839161L;
        h ^= h >>> 33;
        h *= -49064778989728563L;
        h ^= h >>> 33;
        // The top 53 bits give a double in [0, 1), which is then mapped to [-1, 1).
        return (h >>> 11) / (double) (1L << 53) * 2.0 - 1.0;
    }
}
