package fr.lorrovik.evolution.traits;

import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.List;
import java.util.function.Predicate;

/**
 * Un don (trait) : atout ou handicap. Un don reversible est retire si sa
 * condition n'est plus remplie.
 */
public record Trait(
        String id,
        TraitCategory category,
        int tier,
        String icon,
        Predicate<PlayerEvolutionData> condition,
        List<AttributeBonus> bonuses,
        boolean reversible
) {

    /**
     * Translation key; id "x" gives "evolution.trait.x".
     */
    public String nameKey() {
        return "evolution.trait." + id;
    }

    /**
     * Same prefix plus ".desc".
     */
    public String descriptionKey() {
        return "evolution.trait." + id + ".desc";
    }
}
