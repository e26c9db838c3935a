/*
 * Holds two fixed public tables and cannot be instantiated. The first pairs each tunable attribute
 * with a string key and the maximum bonus it can receive. The second lists the string keys of the
 * automatic effects. Every maximum is expressed in its own attribute's units, so the values are
 * not comparable with one another: 60.0 for max health is on a different scale from 0.06 for
 * movement speed. The table also includes attributes that StatEffects never grants, such as the
 * interaction ranges and the fall damage multiplier.
 */
package fr.lorrovik.evolution.stats;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Fixed tables of tunable attributes with their maximum bonus, and the keys of the automatic effects.
 */
public final class Tunable {
    /** An attribute paired with the maximum bonus it can receive. */
    public record TunedAttribute(String key, Holder<Attribute> attribute, double maxBonus) {}

    /**
     * The 19 entries stay in declaration order, and each key is the attribute's lowercase name. As
     * a scale check, RUNNING's rate of 0.00012 per level in StatEffects reaches the 0.06 movement
     * speed maximum at level 500.
     */
    public static final TunedAttribute[] ATTRIBUTES = {
        new TunedAttribute("max_health", Attributes.MAX_HEALTH, 60.0),
        new TunedAttribute("movement_speed", Attributes.MOVEMENT_SPEED, 0.06),
        new TunedAttribute("jump_strength", Attributes.JUMP_STRENGTH, 0.15),
        new TunedAttribute("safe_fall_distance", Attributes.SAFE_FALL_DISTANCE, 40.0),
        new TunedAttribute("attack_damage", Attributes.ATTACK_DAMAGE, 30.0),
        new TunedAttribute("attack_speed", Attributes.ATTACK_SPEED, 4.0),
        new TunedAttribute("armor", Attributes.ARMOR, 30.0),
        new TunedAttribute("armor_toughness", Attributes.ARMOR_TOUGHNESS, 20.0),
        new TunedAttribute("knockback_resistance", Attributes.KNOCKBACK_RESISTANCE, 1.0),
        new TunedAttribute("luck", Attributes.LUCK, 30.0),
        new TunedAttribute("block_break_speed", Attributes.BLOCK_BREAK_SPEED, 5.0),
        new TunedAttribute("mining_efficiency", Attributes.MINING_EFFICIENCY, 20.0),
        new TunedAttribute("oxygen_bonus", Attributes.OXYGEN_BONUS, 10.0),
        new TunedAttribute("burning_time", Attributes.BURNING_TIME, 1.0),
        new TunedAttribute("step_height", Attributes.STEP_HEIGHT, 1.5),
        new TunedAttribute("water_movement_efficiency", Attributes.WATER_MOVEMENT_EFFICIENCY, 1.0),
        new TunedAttribute("block_interaction_range", Attributes.BLOCK_INTERACTION_RANGE, 5.0),
        new TunedAttribute("entity_interaction_range", Attributes.ENTITY_INTERACTION_RANGE, 5.0),
        new TunedAttribute("fall_damage_multiplier", Attributes.FALL_DAMAGE_MULTIPLIER, 1.0),
    };

    /** Keys of the automatic effects. */
    public static final String[] AUTOMATIC_EFFECTS = {
        "natural_recovery", "efficient_metabolism", "nomad", "hunger_resistant", "cold_resistant",
        "deep_diver", "cave_dweller", "night_watcher", "resurgence", "life_steal",
        "thorns_aura", "auto_smelt", "scavenger", "soft_landing", "momentum",
        "second_heart", "vein_sight",
    };

    /**
     * Only constants live here, so construction is blocked.
     */
    private Tunable() {
    }
}
