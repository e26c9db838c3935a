package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.flight.FlightManager;
import fr.lorrovik.evolution.meditation.MeditationManager;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

/**
 * Registry of the {@link ToggleHandler}s. One class owns all toggle behaviour
 * so callers can delegate generically — adding a toggle ability means writing
 * a handler and registering it here.
 *
 * <p>Provides the generic operations: enable, disable, disable-all (flush) and
 * the per-tick dispatch. {@link #disableAll} is used on death and logout.
 */
public final class ToggleAbilities {
    /**
     * Insertion order fixes the order in which handlers are ticked and disabled.
     */
    private static final Map<String, ToggleHandler> HANDLERS = new LinkedHashMap<>();

    static {
        register(FlightManager.handler());
        register(MeditationManager.handler());
    }

    private ToggleAbilities() {}

    private static void register(ToggleHandler handler) {
        // A second handler with the same id replaces the first.
        HANDLERS.put(handler.abilityId(), handler);
    }

    /** The handler for {@code abilityId}, or {@code null} if it is not a toggle. */
    public static ToggleHandler get(String abilityId) {
        return HANDLERS.get(abilityId);
    }

    /**
     * Turns the named ability on via its handler.
     * @return true if a handler enabled it
     */
    public static boolean enable(ServerPlayer player, PlayerEvolutionData data, String abilityId) {
        ToggleHandler handler = HANDLERS.get(abilityId);
        // Unknown ids return false without calling anything.
        return handler != null && handler.enable(player, data);
    }

    /** Turns the named ability off via its handler. No-op for unknown ids. */
    public static void disable(ServerPlayer player, PlayerEvolutionData data, String abilityId, String reasonKey) {
        ToggleHandler handler = HANDLERS.get(abilityId);
        if (handler != null) handler.disable(player, data, reasonKey);
    }

    /**
     * Asks every handler to turn its toggle off.
     * Called on death and logout. {@code reasonKey} may be {@code null}.
     */
    public static void disableAll(ServerPlayer player, PlayerEvolutionData data, String reasonKey) {
        // Every handler is asked, including ones already off, so disable must tolerate being
        // called on an inactive toggle.
        for (ToggleHandler handler : HANDLERS.values()) {
            handler.disable(player, data, reasonKey);
        }
    }

    /** Ticks every toggle that is currently on. */
    public static void tickAll(ServerPlayer player, PlayerEvolutionData data) {
        // Fast path when nothing is on.
        if (data.activeToggles().isEmpty()) return;
        for (ToggleHandler handler : HANDLERS.values()) {
            if (data.isToggleOn(handler.abilityId())) handler.tick(player, data);
        }
    }

    /** Whether any registered toggle is currently on. */
    public static boolean anyActive(PlayerEvolutionData data) {
        // Only registered ids count. An id in the active set with no handler is ignored here and
        // in tickAll.
        for (String id : HANDLERS.keySet()) {
            if (data.isToggleOn(id)) return true;
        }
        return false;
    }
}
