package fr.lorrovik.evolution.mutation;

import fr.lorrovik.evolution.traits.AttributeBonus;

import java.util.List;

/**
 * Mutation : bonus permanent tire au sort, pondere par son poids, parmi un
 * ensemble fixe de mutations.
 */
public record Mutation(
        String id,
        Kind kind,
        int weight,
        List<AttributeBonus> bonuses
) {
    /**
     * MutationManager colours the announcement by kind: green, yellow or red.
     */
    public enum Kind {
        /** Pur bonus avantageux. */
        BOON,
        /** Echange : un avantage contre un inconvenient. */
        DOUBLE_EDGED,
        /** Malus pur. */
        BANE
    }

    /**
     * For example, id "thick_hide" gives "evolution.mutation.thick_hide". The description key adds
     * ".desc".
     */
    public String nameKey() {
        return "evolution.mutation." + id;
    }

    public String descriptionKey() {
        return "evolution.mutation." + id + ".desc";
    }
}
