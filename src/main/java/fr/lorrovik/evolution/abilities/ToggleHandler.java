package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.data.PlayerEvolutionData;

import net.minecraft.server.level.ServerPlayer;

/**
 * Per-toggle-ability behaviour: what happens when it switches on, while it is on,
 * and when it switches off. Handlers are registered in {@link ToggleAbilities}.
 */
public interface ToggleHandler {
    /** Ability id this handler owns. */
    String abilityId();

    /**
     * Attempts to turn the toggle on.
     * @return true if the toggle is now on
     */
    boolean enable(ServerPlayer player, PlayerEvolutionData data);

    /**
     * Turns the toggle off. {@code reasonKey} explains a forced drop and may be
     * {@code null}.
     */
    void disable(ServerPlayer player, PlayerEvolutionData data, String reasonKey);

    /** Upkeep while the toggle is on. */
    void tick(ServerPlayer player, PlayerEvolutionData data);

    /** Cooldown applied after the toggle is turned off. Default {@code 20}. */
    default int toggleOffCooldown() {
        // Returned as-is with no bound. Handlers that need a different lockout override this.
        return 20;
    }
}
