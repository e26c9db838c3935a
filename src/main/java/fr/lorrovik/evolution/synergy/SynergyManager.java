package fr.lorrovik.evolution.synergy;

import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Evaluates which synergies are currently active for a player's stats.
 */
public final class SynergyManager {

    private SynergyManager() {}

    /**
     * Re-evaluates every synergy and stores the active set. Returns the
     * synergies that <em>newly</em> activated this evaluation.
     */
    public static List<Synergy> evaluate(PlayerEvolutionData data) {
        // Copied before setSynergies replaces the stored set, so the comparison sees the previous
        // state.
        Set<String> before = new LinkedHashSet<>(data.synergies());
        Set<String> after = new LinkedHashSet<>();
        List<Synergy> newlyActive = new ArrayList<>();

        // Registry order carries into both the stored set and the returned list.
        for (Synergy synergy : SynergyRegistry.all()) {
            if (synergy.isActive(data)) {
                after.add(synergy.id());
                if (!before.contains(synergy.id())) newlyActive.add(synergy);
            }
        }
        // Lapsed synergies and ids no longer registered are dropped silently, and they are not
        // reported.
        data.setSynergies(after);
        return newlyActive;
    }
}
