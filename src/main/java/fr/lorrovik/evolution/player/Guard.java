package fr.lorrovik.evolution.player;

import fr.lorrovik.evolution.EvolutionMod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

/**
 * Exécute une étape pour un joueur sans laisser une exception interrompre sa partie.
 *
 * <p>Les fautes sont journalisées sur un rythme : pour un même type, une seule est écrite
 * par intervalle, les suivantes sont comptées et annoncées avec la prochaine.</p>
 */
public final class Guard {

    /** Intervalle minimal entre deux fautes remontées, pour un même type. */
    private static final long QUIET_TICKS = 30 * 20;

    /** Par type : gameTime de la dernière faute remontée, et nombre de fautes tues depuis. */
    private static final Map<String, long[]> REPORTS = new HashMap<>();

    private Guard() {
    }

    /** Tente d'exécuter {@code body} ; une faute ne doit pas s'étendre au joueur. */
    public static boolean run(String what, ServerPlayer player, Runnable body) {
        try {
            body.run();
            return true;
        } catch (Throwable error) {
            // Throwable is caught, Errors included, and false tells the caller the step did not
            // complete.
            report(what, player, error);
            return false;
        }
    }

    private static void report(String what, ServerPlayer player, Throwable error) {
        long now = player.level().getGameTime();
        // Long.MIN_VALUE marks a type never reported, so its first fault is always logged. Testing
        // for it first also avoids the overflow of now minus MIN_VALUE.
        long[] state = REPORTS.computeIfAbsent(what, ignored -> new long[]{Long.MIN_VALUE, 0});
        // The key is only what, so the quiet period is shared by all players. With QUIET_TICKS at
        // 600, a fault at tick 1000 is logged, one at 1500 is counted, and one at 1600 is logged
        // with "1 occurrence".
        if (state[0] != Long.MIN_VALUE && now - state[0] < QUIET_TICKS) {
            state[1]++;
            return;
        }
        long suppressed = state[1];
        state[0] = now;
        state[1] = 0;

        EvolutionMod.LOGGER.error(
                "Evolution : erreur dans {} pour {}. Le joueur continue de jouer, mais cette "
                        + "partie du mod est inactive pour lui.{}",
                what, player.getGameProfile().getName(),
                suppressed > 0 ? " (" + suppressed + " occurrence(s) identique(s) passees sous silence)" : "",
                error);
    }

    /** Oublie les fautes vues : à la fermeture, pour une prochaine session propre. */
    public static void reset() {
        REPORTS.clear();
    }
}
