package fr.lorrovik.evolution.synergy;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.StatRequirement;
import fr.lorrovik.evolution.traits.AttributeBonus;

import java.util.List;

/**
 * Synergy: a named combination of stat thresholds that, when satisfied
 * simultaneously, grants bonus attributes.
 *
 * <p>Synergies are stateless evaluations over a player's stats; the set
 * of <em>active</em> synergy ids is stored on the player data.</p>
 *
 * @param id           stable identifier (e.g. {@code abyss_walker})
 * @param requirements all must hold
 * @param bonuses      passive attribute bonuses while active
 */
public record Synergy(
        String id,
        List<StatRequirement> requirements,
        List<AttributeBonus> bonuses) {

    /** {@code true} when every requirement currently holds. */
    public boolean isActive(PlayerEvolutionData data) {
        // Stops at the first unmet requirement, and an empty requirement list counts as active.
        for (StatRequirement req : requirements) {
            if (!req.isMet(data)) return false;
        }
        return true;
    }

    /** Average completion across requirements - HUD progression. */
    public double progress(PlayerEvolutionData data) {
        // With no requirements, progress is full, which matches isActive and avoids dividing by
        // zero.
        if (requirements.isEmpty()) return 1.0;
        double sum = 0.0;
        for (StatRequirement req : requirements) sum += req.progress(data);
        // A plain mean, so per-requirement progress of 1.0, 0.5 and 0.0 shows as 0.5.
        return sum / requirements.size();
    }

    public String nameKey() {
        // Both translation keys derive from the id, so renaming an id also moves its language
        // entries.
        return "evolution.synergy." + id;
    }

    public String descriptionKey() {
        return "evolution.synergy." + id + ".desc";
    }
}
