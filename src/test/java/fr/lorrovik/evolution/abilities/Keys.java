package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.StatRequirement;

/** What the ability tests share: unlocking abilities. */
final class Keys {
    private Keys() {}

    /** Raises the player's stats to the thresholds the abilities ask for. */
    static void unlock(PlayerEvolutionData data, String... ids) {
        for (String id : ids) {
            for (StatRequirement r : AbilityRegistry.get(id).requirements()) {
                data.setStatProgress(r.stat(), (int) Math.max(data.get(r.stat()), Math.ceil(r.threshold())), 0);
            }
        }
    }
}
