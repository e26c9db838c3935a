/*
 * Holds a fixed table, filled once in a static block, of the attribute contributions each stat
 * grants per level. bonuses multiplies every entry by a level to produce AttributeBonus values,
 * while of and hasEffect expose the raw table. Stats without an entry yield empty results
 * everywhere.
 */
package fr.lorrovik.evolution.stats;

import fr.lorrovik.evolution.traits.AttributeBonus;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Declarative map from each stat to the vanilla attribute bonus it grants per level. Stats absent
 * from the table grant no attribute bonus.
 */
public final class StatEffects {
    /** One per-level contribution: {@code amount} of {@code attribute}, applied with {@code operation}. */
    public record PerLevel(
            Holder<Attribute> attribute, double amount, AttributeModifier.Operation operation) {
        /**
         * ADD_VALUE adds the amount straight onto the attribute's value.
         */
        static PerLevel flat(Holder<Attribute> attribute, double amount) {
            return new PerLevel(attribute, amount, AttributeModifier.Operation.ADD_VALUE);
        }

        static PerLevel percent(Holder<Attribute> attribute, double amount) {
            // ADD_MULTIPLIED_BASE treats the amount as a fraction of the base value, so 0.002 per
            // level is 0.2% of base per level.
            return new PerLevel(attribute, amount, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        }
    }

    /**
     * Each stat has one entry, so a second put for the same stat replaces the first list instead
     * of merging with it.
     */
    private static final Map<EvolutionStat, List<PerLevel>> EFFECTS = new EnumMap<>(EvolutionStat.class);

    static {
        put(EvolutionStat.STRENGTH, PerLevel.flat(Attributes.ATTACK_DAMAGE, 0.03));
        put(EvolutionStat.ENDURANCE, PerLevel.flat(Attributes.MAX_HEALTH, 0.04));
        put(EvolutionStat.VITALITY, PerLevel.flat(Attributes.MAX_HEALTH, 0.06));
        put(EvolutionStat.RESILIENCE, PerLevel.flat(Attributes.ARMOR_TOUGHNESS, 0.03));
        // Agility contributes twice: a flat speed gain and a percentage of base attack speed.
        put(EvolutionStat.AGILITY, PerLevel.flat(Attributes.MOVEMENT_SPEED, 0.00008), PerLevel.percent(Attributes.ATTACK_SPEED, 0.002));

        put(EvolutionStat.RUNNING, PerLevel.flat(Attributes.MOVEMENT_SPEED, 0.00012));
        put(EvolutionStat.WALKING, PerLevel.flat(Attributes.MOVEMENT_SPEED, 0.00006));
        put(EvolutionStat.JUMPING,
                PerLevel.flat(Attributes.JUMP_STRENGTH, 0.0008),
                PerLevel.flat(Attributes.SAFE_FALL_DISTANCE, 0.03));
        put(EvolutionStat.SWIMMING, PerLevel.flat(Attributes.WATER_MOVEMENT_EFFICIENCY, 0.004));
        put(EvolutionStat.CLIMBING, PerLevel.flat(Attributes.STEP_HEIGHT, 0.004));

        put(EvolutionStat.DAMAGE_SURVIVED, PerLevel.flat(Attributes.MAX_HEALTH, 0.03));
        // The negative amount lowers burning time as the level rises; for example, level 50 gives
        // -0.2.
        put(EvolutionStat.FIRE_ADAPTATION, PerLevel.flat(Attributes.BURNING_TIME, -0.004));
        put(EvolutionStat.AQUATIC_ADAPTATION, PerLevel.flat(Attributes.OXYGEN_BONUS, 0.05));

        put(EvolutionStat.MELEE_COMBAT, PerLevel.flat(Attributes.ATTACK_DAMAGE, 0.02));
        put(EvolutionStat.KILLS, PerLevel.flat(Attributes.ATTACK_DAMAGE, 0.01));
        put(EvolutionStat.DAMAGE_TAKEN, PerLevel.flat(Attributes.ARMOR, 0.02));

        put(EvolutionStat.EXPLORATION, PerLevel.flat(Attributes.MOVEMENT_SPEED, 0.00004));

        put(EvolutionStat.MINING, PerLevel.percent(Attributes.BLOCK_BREAK_SPEED, 0.004));
        put(EvolutionStat.WOODCUTTING, PerLevel.percent(Attributes.BLOCK_BREAK_SPEED, 0.002));
        put(EvolutionStat.UNDERGROUND_EXPOSURE, PerLevel.flat(Attributes.MINING_EFFICIENCY, 0.006));

        put(EvolutionStat.DISTANCE_TRAVELED, PerLevel.flat(Attributes.MOVEMENT_SPEED, 0.00004));
        put(EvolutionStat.BIOME_EXPOSURE, PerLevel.flat(Attributes.LUCK, 0.010));
        put(EvolutionStat.NETHER_EXPOSURE, PerLevel.flat(Attributes.BURNING_TIME, -0.003));
        put(EvolutionStat.END_EXPOSURE, PerLevel.flat(Attributes.SAFE_FALL_DISTANCE, 0.04));

        put(EvolutionStat.FARMING, PerLevel.percent(Attributes.BLOCK_BREAK_SPEED, 0.001));
        put(EvolutionStat.BREEDING, PerLevel.flat(Attributes.LUCK, 0.008));

        put(EvolutionStat.PERCEPTION, PerLevel.flat(Attributes.LUCK, 0.020));
        put(EvolutionStat.ARCANE, PerLevel.flat(Attributes.LUCK, 0.010));
        put(EvolutionStat.PURIFICATION, PerLevel.flat(Attributes.MAX_HEALTH, 0.03));
        put(EvolutionStat.WILLPOWER, PerLevel.flat(Attributes.KNOCKBACK_RESISTANCE, 0.002));
    }

    private StatEffects() {}

    private static void put(EvolutionStat stat, PerLevel... effects) {
        // List.of stores an immutable list and throws NullPointerException on a null element.
        EFFECTS.put(stat, List.of(effects));
    }

    public static List<PerLevel> of(EvolutionStat stat) {
        // Stats absent from the table, such as HUNGER, ALCHEMY or MANA_POOL, get an empty
        // immutable list.
        return EFFECTS.getOrDefault(stat, List.of());
    }

    public static List<AttributeBonus> bonuses(EvolutionStat stat, int level) {
        // A zero or negative level yields nothing, so a negative level never inverts bonuses.
        if (level <= 0) {
            return List.of();
        }
        List<AttributeBonus> out = new ArrayList<>();
        for (PerLevel effect : of(stat)) {
            // The amount scales linearly with level; for example, STRENGTH at level 25 gives
            // ATTACK_DAMAGE 0.03 × 25 = 0.75 with ADD_VALUE. The list is freshly built on every
            // call.
            out.add(new AttributeBonus(effect.attribute(), effect.amount() * level, effect.operation()));
        }
        return out;
    }

    /** True when a stat grants vanilla attribute bonuses. */
    public static boolean hasEffect(EvolutionStat stat) {
        return !of(stat).isEmpty();
    }
}
