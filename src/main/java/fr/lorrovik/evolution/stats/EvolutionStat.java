/*
 * Lists every stat an evolving entity can grow, each with a StatCategory and a special flag, and
 * derives a lowercase id from the constant's name. That id feeds both translationKey and the byId
 * lookup table, which is built once from all constants. Declaration order does not follow
 * categories: ADAPTATION stats appear in two separate groups, so group stats by category() rather
 * than by ordinal.
 */
package fr.lorrovik.evolution.stats;

import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The stats an evolving entity can grow. Some of them are marked {@link #isSpecial()}.
 */
public enum EvolutionStat {
    // Physical
    STRENGTH(StatCategory.PHYSICAL, true),
    ENDURANCE(StatCategory.PHYSICAL, true),
    AGILITY(StatCategory.PHYSICAL, true),
    VITALITY(StatCategory.PHYSICAL, false),
    RESILIENCE(StatCategory.PHYSICAL, true),
    // Movement
    RUNNING(StatCategory.MOVEMENT, false),
    JUMPING(StatCategory.MOVEMENT, false),
    SWIMMING(StatCategory.MOVEMENT, true),
    CLIMBING(StatCategory.MOVEMENT, false),
    WALKING(StatCategory.MOVEMENT, false),
    // Survival
    HUNGER(StatCategory.SURVIVAL, false),
    RECOVERY(StatCategory.SURVIVAL, false),
    DAMAGE_SURVIVED(StatCategory.SURVIVAL, true),
    // Adaptation
    FIRE_ADAPTATION(StatCategory.ADAPTATION, false),
    COLD_ADAPTATION(StatCategory.ADAPTATION, false),
    AQUATIC_ADAPTATION(StatCategory.ADAPTATION, false),
    // Combat
    MELEE_COMBAT(StatCategory.COMBAT, true),
    RANGED_COMBAT(StatCategory.COMBAT, true),
    DAMAGE_TAKEN(StatCategory.COMBAT, true),
    KILLS(StatCategory.COMBAT, true),
    // Exploration
    EXPLORATION(StatCategory.EXPLORATION, true),
    DISTANCE_TRAVELED(StatCategory.EXPLORATION, true),
    BIOME_EXPOSURE(StatCategory.EXPLORATION, false),
    UNDERGROUND_EXPOSURE(StatCategory.EXPLORATION, true),
    // Adaptation
    NETHER_EXPOSURE(StatCategory.ADAPTATION, true),
    END_EXPOSURE(StatCategory.ADAPTATION, true),
    // Craft
    MINING(StatCategory.CRAFT, true),
    WOODCUTTING(StatCategory.CRAFT, false),
    FARMING(StatCategory.CRAFT, false),
    BREEDING(StatCategory.CRAFT, false),
    ALCHEMY(StatCategory.CRAFT, false),
    ENCHANTING(StatCategory.CRAFT, false),
    CRAFTING(StatCategory.CRAFT, true),
    // Mind
    ARCANE(StatCategory.MIND, true),
    PERCEPTION(StatCategory.MIND, false),
    WILLPOWER(StatCategory.MIND, true),
    MANA_FLOW(StatCategory.MIND, true),
    MANA_POOL(StatCategory.MIND, true),
    PURIFICATION(StatCategory.MIND, true);

    /**
     * Built during class initialization, after all constants exist. Collectors.toMap throws on a
     * duplicate key, so two constants whose names differ only by case would make the class fail to
     * load.
     */
    private static final Map<String, EvolutionStat> BY_ID =
            Stream.of(values()).collect(Collectors.toMap(EvolutionStat::id, Function.identity()));

    private final StatCategory category;
    private final boolean special;
    private final String id;

    EvolutionStat(StatCategory category, boolean special) {
        this.category = category;
        this.special = special;
        // Locale.ROOT keeps the id independent of the default locale; for example, DAMAGE_SURVIVED
        // always becomes "damage_survived".
        this.id = name().toLowerCase(Locale.ROOT);
    }

    public String id() {
        return id;
    }

    public StatCategory category() {
        return category;
    }

    public boolean isSpecial() {
        return special;
    }

    public String translationKey() {
        // For example, MANA_FLOW yields "evolution.stat.mana_flow".
        return "evolution.stat." + id;
    }

    public static EvolutionStat byId(String id) {
        // The lookup ignores case, so "Kills" and "KILLS" both resolve to KILLS. An unknown id
        // returns null, and a null id throws NullPointerException at toLowerCase.
        return BY_ID.get(id.toLowerCase(Locale.ROOT));
    }
}
