package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.StatRequirement;

import java.util.List;

/**
 * Définition d'une capacité : deux catégories.
 *
 * <ul>
 *   <li><b>Active</b> ({@link AbilityType#usesSlot()}) : assignée à l'un des 6 slots,
 *       déclenchée depuis
 *       son slot, soumise à un temps de recharge et au mana.</li>
 *   <li><b>Passive</b> : s'applique automatiquement tant que ses exigences sont
 *       remplies.</li>
 * </ul>
 */
public record Ability(
        String id,
        AbilityType type,
        int cooldown,
        float manaCost,
        String icon,
        List<StatRequirement> requirements,
        AbilityAction action
) {
    /**
     * True only for ACTIVE. TOGGLE and other slotted types return false here, so slot code checks
     * type().usesSlot() instead.
     */
    public boolean isActive() { return type == AbilityType.ACTIVE; }
    public boolean isPassive() { return type == AbilityType.PASSIVE; }

    /** Toutes les exigences sont-elles respectées par ce joueur ? */
    public boolean meetsRequirements(PlayerEvolutionData data) {
        // An empty requirement list counts as met.
        for (StatRequirement r : requirements) if (!r.isMet(data)) return false;
        return true;
    }

    /** Progression globale 0–1 vers le déblocage (pour l'interface). */
    public double progress(PlayerEvolutionData data) {
        // An empty list returns 1.0, which avoids dividing by zero.
        if (requirements.isEmpty()) return 1.0;
        double sum = 0;
        // Plain mean of each requirement's progress, for example 0.5 and 1.0 give 0.75.
        for (StatRequirement r : requirements) sum += r.progress(data);
        return sum / requirements.size();
    }

    public String nameKey() { return "evolution.ability." + id; }
    public String descriptionKey() { return "evolution.ability." + id + ".desc"; }
}
