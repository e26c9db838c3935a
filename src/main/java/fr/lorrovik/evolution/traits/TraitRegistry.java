/*
 * Builds a fixed, static catalogue of traits the first time bootstrap runs, and answers lookups by
 * id, by category or for the whole set. Each trait pairs a predicate over a player's evolution
 * data with a list of attribute bonuses. Positive traits unlock when every required stat reaches
 * its threshold. The three negative traits unlock only when certain stats stay low after a grace
 * period of play. The lookup methods only read the map that bootstrap fills, so bootstrap must run
 * before any of them or they see an empty registry.
 */
package fr.lorrovik.evolution.traits;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Registre statique des traits. Les traits negatifs ne se debloquent qu'avec
 * des stats faibles apres un long temps de jeu.
 */
public final class TraitRegistry {

    /**
     * Keyed by trait id and insertion-ordered, so all() and byCategory() return traits in the
     * order bootstrap registers them. Putting an existing id replaces the trait but keeps its
     * original position.
     */
    private static final Map<String, Trait> TRAITS = new LinkedHashMap<>();
    /**
     * Holds only the ids added through registerNegative. isNegative reads this set rather than the
     * flag stored on the Trait, so the two must be kept in step.
     */
    private static final Set<String> NEGATIVE = new HashSet<>();

    /** ~30 minutes de jeu sans developper certaines competences avant qu'un negatif mord. */
    private static final long GRACE_TICKS = 36_000L;

    /**
     * Never instantiated; all state and methods are static.
     */
    private TraitRegistry() {}

    /**
     * Returns at once if the map already has entries, so calling it again does not register
     * anything twice. It only checks for emptiness, so anything put into TRAITS before the first
     * call would stop the whole catalogue from loading.
     */
    public static void bootstrap() {
        if (!TRAITS.isEmpty()) {
            return;
        }

        // --- Corps & constitution ------------------------------------------------
        register("fit", TraitCategory.BODY, 1, "+", min(EvolutionStat.ENDURANCE, 20),
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, 1.0)));
        // Conditions chained with and() require every threshold at once. For example, ENDURANCE 50
        // with RUNNING 30 fails here because running is below 35, even though endurance clears 45.
        register("athlete", TraitCategory.BODY, 2, "+", min(EvolutionStat.ENDURANCE, 45).and(min(EvolutionStat.RUNNING, 35)),
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, 2.0), AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.005)));
        register("tough_skin", TraitCategory.BODY, 1, "#", min(EvolutionStat.DAMAGE_TAKEN, 30),
                List.of(AttributeBonus.flat(Attributes.ARMOR, 1.0)));
        register("hardy", TraitCategory.BODY, 2, "#", min(EvolutionStat.RESILIENCE, 40),
                List.of(AttributeBonus.flat(Attributes.ARMOR, 2.0), AttributeBonus.flat(Attributes.ARMOR_TOUGHNESS, 0.5)));
        register("strong_arms", TraitCategory.BODY, 2, "!", min(EvolutionStat.STRENGTH, 35),
                List.of(AttributeBonus.flat(Attributes.ATTACK_DAMAGE, 0.5)));
        register("light_feet", TraitCategory.BODY, 1, "^", min(EvolutionStat.JUMPING, 30),
                List.of(AttributeBonus.flat(Attributes.SAFE_FALL_DISTANCE, 2.0)));
        register("vital", TraitCategory.BODY, 2, "+", min(EvolutionStat.VITALITY, 40),
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, 2.0)));
        register("resurgence", TraitCategory.BODY, 2, "+", min(EvolutionStat.VITALITY, 55).and(min(EvolutionStat.RESILIENCE, 40)),
                List.of());
        // The only tier 3 body trait; its condition needs both STRENGTH 80 and ENDURANCE 70, and
        // its bonus list holds three entries.
        register("titan_frame", TraitCategory.BODY, 3, "#", min(EvolutionStat.STRENGTH, 80).and(min(EvolutionStat.ENDURANCE, 70)),
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, 4.0), AttributeBonus.flat(Attributes.ATTACK_DAMAGE, 1.0),
                        AttributeBonus.flat(Attributes.KNOCKBACK_RESISTANCE, 0.2)));

        // --- Mouvement & locomotion -----------------------------------------------
        register("fast_runner", TraitCategory.MOVEMENT, 1, ">", min(EvolutionStat.RUNNING, 40),
                List.of(AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.010)));
        register("jumper", TraitCategory.MOVEMENT, 2, "^", min(EvolutionStat.JUMPING, 45),
                List.of(AttributeBonus.flat(Attributes.JUMP_STRENGTH, 0.04)));
        register("swimmer", TraitCategory.MOVEMENT, 1, "~", min(EvolutionStat.SWIMMING, 40),
                List.of(AttributeBonus.flat(Attributes.WATER_MOVEMENT_EFFICIENCY, 0.15)));
        register("climber", TraitCategory.MOVEMENT, 1, "^", min(EvolutionStat.CLIMBING, 30),
                List.of(AttributeBonus.flat(Attributes.STEP_HEIGHT, 0.4)));
        register("fleet_footed", TraitCategory.MOVEMENT, 3, ">", min(EvolutionStat.RUNNING, 60).and(min(EvolutionStat.AGILITY, 50)),
                List.of(AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.018), AttributeBonus.flat(Attributes.SAFE_FALL_DISTANCE, 1.0)));
        // Bonus amounts may be negative. Here the fall damage multiplier is lowered by 0.15 while
        // safe fall distance is raised.
        register("sure_footed", TraitCategory.MOVEMENT, 2, "=", min(EvolutionStat.WALKING, 50),
                List.of(AttributeBonus.flat(Attributes.FALL_DAMAGE_MULTIPLIER, -0.15), AttributeBonus.flat(Attributes.SAFE_FALL_DISTANCE, 1.0)));
        register("wall_crawler", TraitCategory.MOVEMENT, 3, "^", min(EvolutionStat.CLIMBING, 60).and(min(EvolutionStat.AGILITY, 40)),
                List.of(AttributeBonus.flat(Attributes.STEP_HEIGHT, 0.6), AttributeBonus.flat(Attributes.SAFE_FALL_DISTANCE, 2.0)));

        // --- Survie & vie ----------------------------------------------------------
        register("efficient_metabolism", TraitCategory.SURVIVAL, 1, "o", min(EvolutionStat.HUNGER, 40),
                List.of());
        register("hunger_resistant", TraitCategory.SURVIVAL, 2, "o", min(EvolutionStat.HUNGER, 65),
                List.of());
        register("natural_recovery", TraitCategory.SURVIVAL, 2, "+", min(EvolutionStat.RECOVERY, 40),
                List.of());
        register("deep_lungs", TraitCategory.SURVIVAL, 2, "~", min(EvolutionStat.AQUATIC_ADAPTATION, 35),
                List.of(AttributeBonus.flat(Attributes.OXYGEN_BONUS, 2.0)));

        // --- Survie : ferme, levage, recolte ----------------------------------------
        register("green_thumb", TraitCategory.SURVIVAL, 1, "+", min(EvolutionStat.FARMING, 25),
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, 1.0)));
        register("harvester", TraitCategory.SURVIVAL, 2, "+", min(EvolutionStat.FARMING, 60).and(min(EvolutionStat.CRAFTING, 30)),
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, 2.0), AttributeBonus.flat(Attributes.LUCK, 0.5)));
        register("shepherd", TraitCategory.SURVIVAL, 1, "+", min(EvolutionStat.BREEDING, 25),
                List.of(AttributeBonus.flat(Attributes.ENTITY_INTERACTION_RANGE, 0.5)));
        register("beastmaster", TraitCategory.SURVIVAL, 2, "+", min(EvolutionStat.BREEDING, 60).and(min(EvolutionStat.FARMING, 40)),
                List.of(AttributeBonus.flat(Attributes.ENTITY_INTERACTION_RANGE, 1.0), AttributeBonus.flat(Attributes.MAX_HEALTH, 2.0)));

        // --- Adaptation & environnement ---------------------------------------------
        register("cold_resistant", TraitCategory.ADAPTIVE, 2, "*", min(EvolutionStat.COLD_ADAPTATION, 40),
                List.of());
        register("heat_resistant", TraitCategory.ADAPTIVE, 2, "*", min(EvolutionStat.FIRE_ADAPTATION, 45),
                List.of());
        // Uses a negative amount on BURNING_TIME, the same way the fall damage multiplier is
        // lowered above.
        register("nether_born", TraitCategory.ADAPTIVE, 3, "*", min(EvolutionStat.NETHER_EXPOSURE, 60).and(min(EvolutionStat.FIRE_ADAPTATION, 50)),
                List.of(AttributeBonus.flat(Attributes.BURNING_TIME, -0.5)));
        register("void_touched", TraitCategory.ADAPTIVE, 3, "*", min(EvolutionStat.END_EXPOSURE, 55).and(min(EvolutionStat.ARCANE, 40)),
                List.of(AttributeBonus.flat(Attributes.SAFE_FALL_DISTANCE, 3.0)));

        // --- Combat ----------------------------------------------------------------
        register("fighter", TraitCategory.COMBAT, 1, "!", min(EvolutionStat.MELEE_COMBAT, 35),
                List.of(AttributeBonus.flat(Attributes.ATTACK_DAMAGE, 1.0)));
        register("berserker", TraitCategory.COMBAT, 3, "!", min(EvolutionStat.MELEE_COMBAT, 60).and(min(EvolutionStat.DAMAGE_TAKEN, 45)),
                List.of());
        register("iron_body", TraitCategory.COMBAT, 2, "#", min(EvolutionStat.DAMAGE_SURVIVED, 50),
                List.of(AttributeBonus.flat(Attributes.ARMOR_TOUGHNESS, 2.0)));
        // Mixes the two bonus kinds in one list: a flat attack damage amount and a percent attack
        // speed amount.
        register("predator", TraitCategory.COMBAT, 2, "!", min(EvolutionStat.KILLS, 45),
                List.of(AttributeBonus.flat(Attributes.ATTACK_DAMAGE, 0.5), AttributeBonus.percent(Attributes.ATTACK_SPEED, 0.10)));
        register("marksman", TraitCategory.COMBAT, 2, "-", min(EvolutionStat.RANGED_COMBAT, 45),
                List.of());
        register("duelist", TraitCategory.COMBAT, 3, "!", min(EvolutionStat.MELEE_COMBAT, 50).and(min(EvolutionStat.AGILITY, 40)),
                List.of(AttributeBonus.percent(Attributes.ATTACK_SPEED, 0.20)));

        // --- Exploration & metiers ----------------------------------------------
        register("explorer", TraitCategory.EXPLORATION, 1, "?", min(EvolutionStat.EXPLORATION, 40),
                List.of(AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.005)));
        register("nomad", TraitCategory.EXPLORATION, 2, "?", min(EvolutionStat.DISTANCE_TRAVELED, 55),
                List.of());
        register("cave_dweller", TraitCategory.EXPLORATION, 2, "v", min(EvolutionStat.UNDERGROUND_EXPOSURE, 45),
                List.of());
        register("deep_diver", TraitCategory.EXPLORATION, 3, "~", min(EvolutionStat.SWIMMING, 55).and(min(EvolutionStat.AQUATIC_ADAPTATION, 45)),
                List.of());
        register("skilled_miner", TraitCategory.EXPLORATION, 2, "v", min(EvolutionStat.MINING, 45),
                List.of(AttributeBonus.percent(Attributes.BLOCK_BREAK_SPEED, 0.15)));
        register("lumberjack", TraitCategory.EXPLORATION, 1, "v", min(EvolutionStat.WOODCUTTING, 40),
                List.of(AttributeBonus.percent(Attributes.BLOCK_BREAK_SPEED, 0.10)));
        register("keen_eye", TraitCategory.EXPLORATION, 1, "?", min(EvolutionStat.PERCEPTION, 30),
                List.of(AttributeBonus.flat(Attributes.BLOCK_INTERACTION_RANGE, 1.0)));
        register("worldwise", TraitCategory.EXPLORATION, 2, "?", min(EvolutionStat.BIOME_EXPOSURE, 50),
                List.of(AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.008), AttributeBonus.flat(Attributes.LUCK, 0.5)));
        register("prospector", TraitCategory.EXPLORATION, 3, "v", min(EvolutionStat.MINING, 70).and(min(EvolutionStat.PERCEPTION, 40)),
                List.of(AttributeBonus.percent(Attributes.BLOCK_BREAK_SPEED, 0.25), AttributeBonus.flat(Attributes.MINING_EFFICIENCY, 2.0)));

        // --- Mentaux -----------------------------------------------------------------
        register("focused", TraitCategory.MENTAL, 1, "*", min(EvolutionStat.WILLPOWER, 45),
                List.of(AttributeBonus.flat(Attributes.LUCK, 1.0)));
        register("willful", TraitCategory.MENTAL, 2, "*", min(EvolutionStat.WILLPOWER, 65),
                List.of(AttributeBonus.flat(Attributes.KNOCKBACK_RESISTANCE, 0.15)));
        register("arcane_awareness", TraitCategory.MENTAL, 2, "*", min(EvolutionStat.ARCANE, 40).and(min(EvolutionStat.ENCHANTING, 30)),
                List.of(AttributeBonus.flat(Attributes.LUCK, 1.0)));
        register("night_watcher", TraitCategory.MENTAL, 2, "v", min(EvolutionStat.PERCEPTION, 50),
                List.of());
        register("alchemist_hands", TraitCategory.MENTAL, 2, "o", min(EvolutionStat.ALCHEMY, 45),
                List.of());
        register("artisan", TraitCategory.MENTAL, 1, "o", min(EvolutionStat.CRAFTING, 35),
                List.of(AttributeBonus.percent(Attributes.BLOCK_BREAK_SPEED, 0.05), AttributeBonus.flat(Attributes.LUCK, 0.5)));
        register("runescribe", TraitCategory.MENTAL, 2, "*", min(EvolutionStat.ENCHANTING, 50).and(min(EvolutionStat.ARCANE, 30)),
                List.of(AttributeBonus.flat(Attributes.LUCK, 1.0)));

        // --- Magie -------------------------------------------------------------------
        register("wellspring", TraitCategory.MENTAL, 2, "*", min(EvolutionStat.MANA_POOL, 45),
                List.of());
        register("quick_channel", TraitCategory.MENTAL, 2, "*", min(EvolutionStat.MANA_FLOW, 45),
                List.of());
        // Three conditions are chained, so MANA_POOL 70, MANA_FLOW 60 and ARCANE 50 must all hold
        // together.
        register("archmage", TraitCategory.MENTAL, 3, "*", min(EvolutionStat.MANA_POOL, 70).and(min(EvolutionStat.MANA_FLOW, 60)).and(min(EvolutionStat.ARCANE, 50)),
                List.of());

        // --- Traits negatifs ---------------------------------------------------------
        registerNegative("sedentary", "-",
                d -> d.get(EvolutionStat.RUNNING) < 12 && d.get(EvolutionStat.WALKING) < 12 && d.playTicks() > GRACE_TICKS,
                List.of(AttributeBonus.flat(Attributes.MOVEMENT_SPEED, -0.005)));
        registerNegative("soft_hands", "-",
                d -> d.get(EvolutionStat.MINING) < 12 && d.get(EvolutionStat.WOODCUTTING) < 12 && d.playTicks() > GRACE_TICKS,
                List.of(AttributeBonus.percent(Attributes.BLOCK_BREAK_SPEED, -0.10)));
        // Unlike the other two negatives, the second threshold here is 10, not 12. DAMAGE_TAKEN
        // must be below 10 and VITALITY below 12.
        registerNegative("frail", "-",
                d -> d.get(EvolutionStat.VITALITY) < 12 && d.get(EvolutionStat.DAMAGE_TAKEN) < 10 && d.playTicks() > GRACE_TICKS,
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, -1.0)));

        // --- Purification ------------------------------------------------------------
        register("cleanser", TraitCategory.SURVIVAL, 1, "*", min(EvolutionStat.PURIFICATION, 15),
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, 1.0)));
        register("warden_of_soil", TraitCategory.SURVIVAL, 2, "*", min(EvolutionStat.PURIFICATION, 40).and(min(EvolutionStat.FARMING, 25)),
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, 2.0), AttributeBonus.flat(Attributes.ARMOR, 1.0)));
        register("unblighted", TraitCategory.ADAPTIVE, 3, "*", min(EvolutionStat.PURIFICATION, 70).and(min(EvolutionStat.ARCANE, 40)),
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, 3.0), AttributeBonus.percent(Attributes.MOVEMENT_SPEED, 0.03)));
    }

    /**
     * Wraps the arguments in a Trait flagged as not negative and stores it under its id. A
     * repeated id silently overwrites the earlier trait, which drops the first definition.
     */
    private static void register(String id, TraitCategory category, int tier, String icon,
                                 Predicate<PlayerEvolutionData> condition, List<AttributeBonus> bonuses) {
        TRAITS.put(id, new Trait(id, category, tier, icon, condition, bonuses, false));
    }

    /**
     * Category is forced to ADAPTIVE and tier to 1. As a result, byCategory(ADAPTIVE) returns the
     * negative traits mixed in with cold_resistant, heat_resistant and the other adaptive traits.
     * The id is also added to NEGATIVE, which is what isNegative checks.
     */
    private static void registerNegative(String id, String icon,
                                         Predicate<PlayerEvolutionData> condition, List<AttributeBonus> bonuses) {
        TRAITS.put(id, new Trait(id, TraitCategory.ADAPTIVE, 1, icon, condition, bonuses, true));
        NEGATIVE.add(id);
    }

    /**
     * Returns false for every id before bootstrap has run, and for any id it does not know.
     */
    public static boolean isNegative(String id) {
        return NEGATIVE.contains(id);
    }

    /**
     * The comparison is inclusive. For example, ENDURANCE at exactly 20 already satisfies fit. The
     * stat is captured in the lambda, so each call yields an independent predicate that can be
     * combined with and().
     */
    private static Predicate<PlayerEvolutionData> min(EvolutionStat stat, double threshold) {
        return d -> d.get(stat) >= threshold;
    }

    /**
     * Returns the map's live values view, not a copy. Its iteration order is registration order,
     * and removing an element through it removes that trait from the registry.
     */
    public static Collection<Trait> all() {
        return TRAITS.values();
    }

    /**
     * Returns null for an unknown id or when bootstrap has not run yet.
     */
    public static Trait get(String id) {
        return TRAITS.get(id);
    }

    /**
     * Scans every trait and builds a new list on each call, in registration order. It returns an
     * empty list when no trait matches, never null.
     */
    public static List<Trait> byCategory(TraitCategory category) {
        List<Trait> out = new ArrayList<>();
        for (Trait trait : TRAITS.values()) {
            if (trait.category() == category) {
                out.add(trait);
            }
        }
        return out;
    }
}
