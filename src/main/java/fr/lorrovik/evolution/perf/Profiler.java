package fr.lorrovik.evolution.perf;

import fr.lorrovik.evolution.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Instrumentation légère pour mesurer les sections coûteuses. Désactivée, chaque appel
 * se réduit à un test de booléen, sans mesure.
 *
 * <p>Activée, chaque section enregistre son cumul de temps et son nombre d'appels, à
 * consulter via {@link #snapshot()}.</p>
 */
public final class Profiler {

    private Profiler() {
    }

    /** Accumulation d'une section : temps cumulé, appels, et pire appel isolé, tous en ns. */
    public static final class Phase {
        long nanos;
        long calls;
        long worst;
    }

    private static final Map<String, Phase> PHASES = new LinkedHashMap<>();
    private static final Map<String, Long> STARTED = new LinkedHashMap<>();

    public static boolean enabled() {
        return Config.ENABLE_PROFILER.get();
    }

    /** Ouvre une mesure pour la section donnée. */
    public static void begin(String phase) {
        if (!enabled()) {
            return;
        }
        // Only one open start is kept per name, so a nested or repeated begin of the same section
        // overwrites the earlier start and that time is lost.
        STARTED.put(phase, System.nanoTime());
    }

    /** Clôt la mesure et ajoute la durée à la section. */
    public static void end(String phase) {
        if (!enabled()) {
            return;
        }
        Long start = STARTED.remove(phase);
        // An end with no matching begin records nothing. This covers a begin made while disabled,
        // or one cleared by reset.
        if (start == null) {
            return;
        }
        long elapsed = System.nanoTime() - start;
        Phase entry = PHASES.computeIfAbsent(phase, ignored -> new Phase());
        entry.nanos += elapsed;
        entry.calls++;
        entry.worst = Math.max(entry.worst, elapsed);
    }

    /** Copie des mesures : {@code [temps cumulé, appels, pire appel]}, tous en nanosecondes. */
    public static Map<String, long[]> snapshot() {
        Map<String, long[]> out = new LinkedHashMap<>();
        // Each section is copied into a fresh array, so callers cannot alter the running totals.
        // The LinkedHashMap keeps sections in the order they were first measured.
        PHASES.forEach((name, phase) -> out.put(name, new long[]{phase.nanos, phase.calls, phase.worst}));
        return out;
    }

    /** Remet les compteurs à zéro pour relancer une session de mesure propre. */
    public static void reset() {
        PHASES.clear();
        STARTED.clear();
    }
}
