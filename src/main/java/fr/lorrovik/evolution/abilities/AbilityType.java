package fr.lorrovik.evolution.abilities;

/**
 * How an ability is activated or exposed.
 *
 * <p>{@link #ACTIVE} and {@link #TOGGLE} abilities occupy a slot;
 * {@link #PASSIVE} abilities are always on and occupy none.</p>
 */
public enum AbilityType {
    /** Triggered on use, then subject to its cooldown. Occupies a slot. */
    ACTIVE("active"),
    /** Always on, occupies no slot. */
    PASSIVE("passive"),
    /** Switched on and off. Occupies a slot. */
    TOGGLE("toggle");

    /**
     * A lower-case suffix, used only to build translation keys.
     */
    private final String key;

    AbilityType(String key) {
        this.key = key;
    }

    public String translationKey() {
        // Produces keys such as evolution.ability_type.toggle, so changing key changes the lookup
        // in every language.
        return "evolution.ability_type." + key;
    }

    /** Only active and toggle abilities occupy a slot. */
    public boolean usesSlot() {
        return this == ACTIVE || this == TOGGLE;
    }
}
