/*
 * Declares the mod's shared settings as NeoForge ModConfigSpec values and builds them into one
 * spec. A single static block drives one builder through named TOML tables with push and pop. It
 * defines each option with its key, default and allowed range, and stores the returned handle in a
 * public static field. Two loops create one table per entry of Tunable.ATTRIBUTES and one toggle
 * per name in Tunable.AUTOMATIC_EFFECTS, and index those handles by key in three maps. SPEC is
 * built only after every define, and three helpers read the maps with fallbacks for keys that were
 * never registered.
 */
package fr.lorrovik.evolution;

import fr.lorrovik.evolution.stats.Tunable;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration commune du mod.
 */
public final class Config {

    /**
     * Written only by the attributes loop in the static block, one entry per Tunable.ATTRIBUTES
     * key, holding that attribute's 'scale' handle. attributeScale reads it and substitutes 1.0
     * for a key that has no entry.
     */
    public static final Map<String, ModConfigSpec.DoubleValue> ATTRIBUTE_SCALE = new HashMap<>();
    /**
     * Same keys as ATTRIBUTE_SCALE, holding each attribute's 'max' handle. attributeCap reads it
     * and returns Double.MAX_VALUE for a key that has no entry.
     */
    public static final Map<String, ModConfigSpec.DoubleValue> ATTRIBUTE_CAP = new HashMap<>();
    /**
     * One boolean handle per name in Tunable.AUTOMATIC_EFFECTS, each defaulting to true.
     * effectEnabled reads it and reports an unknown name as enabled.
     */
    public static final Map<String, ModConfigSpec.BooleanValue> AUTOMATIC_EFFECTS = new HashMap<>();

    /**
     * Must sit above the static block because static initialisers run in textual order, so this
     * builder and the three maps already exist when the block starts defining values. It is
     * private so that every option goes through the block before build() turns it into SPEC.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // ---------- Progression ----------

    public static final ModConfigSpec.DoubleValue SOFT_CAP;
    /**
     * Like every option field in this class, a blank static final. Java requires the static block
     * to assign it exactly once, so a new field without its define there does not compile.
     */
    public static final ModConfigSpec.DoubleValue HARD_CAP;
    /**
     * Counted in server ticks. At 20 ticks per second, the allowed 5..1200 spans a quarter of a
     * second to one minute, and the default 40 is two seconds.
     */
    public static final ModConfigSpec.IntValue EVALUATION_INTERVAL;
    /**
     * Paired with START_MAX_HEALTH. This switch decides whether the reduced start applies, and the
     * double holds how low it starts.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_WEAK_START;
    /**
     * The range 2..20 health points is one to ten hearts. Its upper bound equals vanilla's 20, so
     * the configured start can be at most the vanilla maximum.
     */
    public static final ModConfigSpec.DoubleValue START_MAX_HEALTH;
    /**
     * The cost of the very first level. The per-level increment below is added on top of it for
     * each later level.
     */
    public static final ModConfigSpec.DoubleValue STAT_XP_BASE;
    /**
     * With the defaults 100 and 5, the linear rule described at its define gives level 1 = 100,
     * level 2 = 105 and level 10 = 145. The first ten levels therefore total 100 × 10 + 5 × (0 + 1
     * + … + 9) = 1225 experience.
     */
    public static final ModConfigSpec.DoubleValue STAT_XP_PER_LEVEL;
    /**
     * Converts actions into experience. Its define states that doubling it halves the time to gain
     * a level, so 70 instead of 35 turns the quoted two hours to level 50 into about one.
     */
    public static final ModConfigSpec.DoubleValue STAT_XP_SCALE;

    // ---------- Faim ----------

    public static final ModConfigSpec.BooleanValue ENABLE_HUNGER_SCALING;
    /**
     * Under the factor 1 / (1 + level × value) stated at its define, level 50 at 0.01 gives 1 /
     * 1.5 ≈ 0.67. At the 0.5 maximum, level 100 gives 1 / 51 ≈ 0.02, far below
     * MIN_EXHAUSTION_FACTOR, so at high settings the floor is what limits the drain.
     */
    public static final ModConfigSpec.DoubleValue HUNGER_REDUCTION_PER_LEVEL;
    /**
     * The range starts at 0.05 rather than 0, so no configuration can set the floor to a full stop
     * of the drain.
     */
    public static final ModConfigSpec.DoubleValue MIN_EXHAUSTION_FACTOR;

    // ---------- Héritage ----------

    public static final ModConfigSpec.BooleanValue ENABLE_PRESTIGE;
    /**
     * Range 1..100. At 1, a stat can be prestiged once, and a second reset needs a higher setting.
     */
    public static final ModConfigSpec.IntValue PRESTIGE_MAX_RANK;
    /**
     * With the default 10 and five ranks, the cap rises by 5 × 10 = 50 points. That is the 100 →
     * 150 step quoted at its define.
     */
    public static final ModConfigSpec.DoubleValue PRESTIGE_CAP_BONUS;
    /**
     * A fraction, so 0.03 is +3% per rank. Its define says it applies to every stat, and
     * LEGACY_XP_CAP bounds it together with the ascension bonus.
     */
    public static final ModConfigSpec.DoubleValue PRESTIGE_XP_BONUS;
    /**
     * Gated further by ASCENSION_PRESTIGE_REQUIRED, and by the evolution requirement stated at
     * that define.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_ASCENSION;
    /**
     * Range 0..1000. At 0 the prestige side of the requirement is already met with no ranks at
     * all.
     */
    public static final ModConfigSpec.IntValue ASCENSION_PRESTIGE_REQUIRED;
    /**
     * A fraction like the prestige bonus: 0.10 is +10% per ascension, and LEGACY_XP_CAP also
     * bounds it.
     */
    public static final ModConfigSpec.DoubleValue ASCENSION_XP_BONUS;
    /**
     * Health points, where two points make one heart. Its range of 0..40 allows at most twenty
     * extra hearts per ascension.
     */
    public static final ModConfigSpec.DoubleValue ASCENSION_HEALTH_BONUS;
    /**
     * Expressed as a fraction above the base rate. 1.0 allows at most double the rate, 0.5 at most
     * one and a half times, and 0 removes every legacy experience bonus.
     */
    public static final ModConfigSpec.DoubleValue LEGACY_XP_CAP;

    // ---------- Mesure ----------

    public static final ModConfigSpec.BooleanValue ENABLE_PROFILER;

    // ---------- Événements ----------

    public static final ModConfigSpec.BooleanValue ENABLE_WORLD_EVENTS;
    /**
     * With one roll every five minutes as stated, the expected gap between events is 5 / chance
     * minutes. At 0.25 that is 20 minutes, at 0.1 it is 50 minutes, and 1.0 fires on every roll.
     */
    public static final ModConfigSpec.DoubleValue WORLD_EVENT_CHANCE;
    /**
     * Compared against the global level. Below 12 at the default, no world event is rolled for
     * that player.
     */
    public static final ModConfigSpec.IntValue WORLD_EVENT_MIN_LEVEL;
    public static final ModConfigSpec.BooleanValue ENABLE_MUTATIONS;
    /**
     * Rolled once per new evolution. At 0.18, a mutation comes on average about once every 1 /
     * 0.18 ≈ 5.6 new evolutions.
     */
    public static final ModConfigSpec.DoubleValue MUTATION_CHANCE;

    // ---------- Anti-farm ----------

    public static final ModConfigSpec.BooleanValue DIMINISHING_RETURNS;
    /**
     * Saturation added per repeated action. The decay and yield floor below then decide how fast
     * it goes away and how much of the gain is still paid.
     */
    public static final ModConfigSpec.DoubleValue SATURATION_PER_ACTION;
    /**
     * The range starts at 0.0001 rather than 0, so saturation always has some decay. At that
     * minimum the half-life is about ln 2 / 0.0001 ≈ 6931 ticks, close to six minutes, against the
     * 3.5 seconds of the default 0.01.
     */
    public static final ModConfigSpec.DoubleValue SATURATION_DECAY_PER_TICK;
    /**
     * A fraction of the base gain. At 0.12, a fully saturated action still pays 12%, and 0.0 would
     * let saturation cancel a gain entirely.
     */
    public static final ModConfigSpec.DoubleValue MIN_YIELD;

    // ---------- Contenu ----------

    public static final ModConfigSpec.BooleanValue ENABLE_EVOLUTIONS;
    /**
     * A separate switch from ENABLE_EVOLUTIONS; the two are not tied together here.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_SECRET_EVOLUTIONS;
    public static final ModConfigSpec.BooleanValue ENABLE_NEGATIVE_TRAITS;
    /**
     * Range 0.1..10. 0.5 halves every active cooldown and 2.0 doubles it, before the global-level
     * reduction defined further down.
     */
    public static final ModConfigSpec.DoubleValue ABILITY_COOLDOWN_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue ENABLE_ABILITY_LEVELING;
    /**
     * Range 0.01..100. It multiplies ability experience, so 2.0 levels abilities twice as fast.
     */
    public static final ModConfigSpec.DoubleValue ABILITY_XP_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue ABILITY_XP_BASE;
    /**
     * Range 1.0..4.0. Its define states that abilities have no level cap, so this exponent is what
     * makes each tier cost more than the last.
     */
    public static final ModConfigSpec.DoubleValue ABILITY_XP_EXPONENT;

    // ---------- Oubli ----------

    public static final ModConfigSpec.BooleanValue ENABLE_STAT_DECAY;
    /**
     * Measured in ticks of play. At 20 ticks per second, 1200..1728000 spans one minute to
     * twenty-four hours, and the default 24000 is the quoted twenty minutes.
     */
    public static final ModConfigSpec.IntValue DECAY_IDLE_TICKS;
    /**
     * At 0.4, a stat at 100 that has gone idle takes 75 / 0.4 ≈ 187 minutes of further play to
     * reach the default floor of 25. An hour of idling after the threshold costs 24 points.
     */
    public static final ModConfigSpec.DoubleValue DECAY_PER_MINUTE;
    /**
     * A stat already at or below this floor loses nothing to decay. At 0.0, decay can take a stat
     * down to zero.
     */
    public static final ModConfigSpec.DoubleValue DECAY_FLOOR;

    // ---------- Items ----------

    public static final ModConfigSpec.BooleanValue ENABLE_ITEM_LEVELING;
    /**
     * Works at level 1, while UNBREAKABLE_FROM_FIRST_USE below covers the time before that level.
     * The two are separate switches.
     */
    public static final ModConfigSpec.BooleanValue REMOVE_DURABILITY;
    /**
     * Range 0.01..100, applied to all item experience on top of the affinity speed-up.
     */
    public static final ModConfigSpec.DoubleValue ITEM_XP_MULTIPLIER;
    /**
     * Cost of the first item level. ITEM_XP_PER_LEVEL adds on top of it for each later level.
     */
    public static final ModConfigSpec.DoubleValue ITEM_XP_BASE;
    /**
     * With the defaults 50 and 1, the first ten item levels need 50 + 51 + … + 59 = 545 experience
     * in total. At 0.0, every level costs the same as the first.
     */
    public static final ModConfigSpec.DoubleValue ITEM_XP_PER_LEVEL;
    /**
     * Flat melee damage per item level. At 0.25, a level-20 weapon gains 5 damage, two and a half
     * hearts, if the gains add up level by level.
     */
    public static final ModConfigSpec.DoubleValue ITEM_DAMAGE_PER_LEVEL;
    /**
     * The ranged counterpart of the melee value above, for bows and crossbows.
     */
    public static final ModConfigSpec.DoubleValue ITEM_RANGED_DAMAGE_PER_LEVEL;
    /**
     * Counted per level and per armour piece. Its define states this, so a full set of four pieces
     * gains four times this value for each level they share.
     */
    public static final ModConfigSpec.DoubleValue ITEM_ARMOR_PER_LEVEL;
    public static final ModConfigSpec.DoubleValue ITEM_TOUGHNESS_PER_LEVEL;
    /**
     * A fraction, where 0.05 is +5% per level as stated. Range 0.0..10.
     */
    public static final ModConfigSpec.DoubleValue ITEM_MINING_SPEED_PER_LEVEL;
    public static final ModConfigSpec.BooleanValue ENABLE_ITEM_AFFINITY;
    /**
     * The range starts at 0.01 while antifarm.minYield may go to 0.0. The 'well above' relation
     * stated at its define is not checked here, so the two values have to be tuned together.
     */
    public static final ModConfigSpec.DoubleValue ITEM_MIN_YIELD;
    public static final ModConfigSpec.BooleanValue UNBREAKABLE_FROM_FIRST_USE;

    // ---------- Abattage ----------

    public static final ModConfigSpec.BooleanValue ENABLE_TREE_FELLING;
    public static final ModConfigSpec.BooleanValue FELLING_REQUIRE_AXE;
    public static final ModConfigSpec.BooleanValue FELLING_SNEAK_DISABLES;
    /**
     * Range 1..4096, and the default 256 is the per-break ceiling on felled logs.
     */
    public static final ModConfigSpec.IntValue FELLING_MAX_BLOCKS;
    /**
     * Range 0..256. As stated at its define, 0 turns the leaf check off so that any connected log
     * group counts as a tree.
     */
    public static final ModConfigSpec.IntValue FELLING_MIN_LEAVES;

    // ---------- Mana et vol ----------

    public static final ModConfigSpec.DoubleValue MANA_BASE_MAX;
    /**
     * With the defaults, a MANA_POOL stat of 100 gives 50 + 100 × 1.5 = 200 maximum mana.
     */
    public static final ModConfigSpec.DoubleValue MANA_PER_POOL_POINT;
    public static final ModConfigSpec.DoubleValue MANA_BASE_REGEN;
    /**
     * With the defaults and a MANA_FLOW stat of 100, regeneration is 0.05 + 100 × 0.01 = 1.05 mana
     * per second. Filling the 200-mana pool above from empty then takes about 190 seconds.
     */
    public static final ModConfigSpec.DoubleValue MANA_REGEN_PER_FLOW_POINT;
    /**
     * At 40, one potion refills 80% of the base pool of 50, or a fifth of the 200-mana example
     * above.
     */
    public static final ModConfigSpec.DoubleValue MANA_POTION_RESTORE;
    public static final ModConfigSpec.BooleanValue MANA_SLEEP_RESTORES;

    /**
     * Master switch for flight. The values after it set the takeoff cost, the running cost and the
     * speed curve.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_FLIGHT;
    public static final ModConfigSpec.DoubleValue FLIGHT_ACTIVATION_COST;
    public static final ModConfigSpec.DoubleValue FLIGHT_MANA_PER_SECOND;
    /**
     * A fraction saved per ability level. At 0.015, the 0.35 cost floor (a saving of 0.65) is
     * reached at level 0.65 / 0.015 ≈ 43, and past that the cost no longer falls.
     */
    public static final ModConfigSpec.DoubleValue FLIGHT_COST_REDUCTION_PER_LEVEL;
    /**
     * The range starts at 0.01, so flight keeps a running cost. At the defaults it never drops
     * below 2 × 0.35 = 0.7 mana per second.
     */
    public static final ModConfigSpec.DoubleValue FLIGHT_MIN_COST_FACTOR;
    public static final ModConfigSpec.DoubleValue FLIGHT_BASE_SPEED;
    /**
     * A fraction of base speed per level. At the defaults, 0.035 × (1 + 0.012 × L) reaches the
     * 0.090 ceiling at L ≈ 131.
     */
    public static final ModConfigSpec.DoubleValue FLIGHT_SPEED_PER_LEVEL;
    /**
     * Caps the flight speed whatever the level. Its default of 0.090 is almost twice the vanilla
     * creative 0.05 quoted at the base-speed define.
     */
    public static final ModConfigSpec.DoubleValue FLIGHT_MAX_SPEED;

    public static final ModConfigSpec.BooleanValue ENABLE_MEDITATION;
    /**
     * The restore rate at ability level 0. MEDITATION_PER_LEVEL adds to it for each level.
     */
    public static final ModConfigSpec.DoubleValue MEDITATION_MANA_PER_SECOND;
    /**
     * At the defaults, level 10 restores 3.0 + 10 × 0.2 = 5 mana per second.
     */
    public static final ModConfigSpec.DoubleValue MEDITATION_PER_LEVEL;
    // ---------- Croissance du joueur ----------

    public static final ModConfigSpec.DoubleValue COOLDOWN_REDUCTION_PER_GLOBAL_LEVEL;

    // ---------- Vanilla ----------

    public static final ModConfigSpec.IntValue SUGAR_CANE_MAX_HEIGHT;
    /**
     * Range 0.0..100. 1.0 restores vanilla, 4.0 quadruples experience gained, and 0.0 removes
     * vanilla experience gains entirely.
     */
    public static final ModConfigSpec.DoubleValue VANILLA_XP_MULTIPLIER;

    // ---------- Corruption putride ----------

    public static final ModConfigSpec.BooleanValue ENABLE_PUTRID;
    /**
     * A chance per world-event roll and per player, so its define's cadence applies: one roll
     * every five minutes, and only at night.
     */
    public static final ModConfigSpec.DoubleValue PUTRID_OUTBREAK_CHANCE;
    /**
     * Range 0..16. It is one block larger than the 15-block outbreak limit stated in the section
     * comment, and 0 removes the green barrier.
     */
    public static final ModConfigSpec.IntValue PUTRID_WARD_RADIUS;
    /**
     * Range 1..16. Unlike the ward radius it cannot be 0, so a blue torch always reaches at least
     * one block.
     */
    public static final ModConfigSpec.IntValue PURIFY_TORCH_RADIUS;
    /**
     * Patches cleaned each second by a blue torch. Its define quotes about three minutes for a
     * full outbreak at 4, so 8 should take roughly half that.
     */
    public static final ModConfigSpec.IntValue PURIFY_PER_PASS;

    // ---------- Torche de croissance ----------

    public static final ModConfigSpec.BooleanValue ENABLE_GROWTH_TORCH;
    /**
     * Cost grows with the square of the radius, so raising it from 8 to 16 quadruples the work, as
     * stated at its define.
     */
    public static final ModConfigSpec.IntValue GROWTH_TORCH_RADIUS;
    // ---------- Torche de ward ----------

    public static final ModConfigSpec.IntValue WARD_TORCH_RADIUS;
    /**
     * The radius for this torch is the field just above it. Both are defined in the 'ward_torch'
     * table further down.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_WARD_TORCH;

    // ---------- Torche de repoussement ----------

    public static final ModConfigSpec.BooleanValue ENABLE_REPEL_TORCH;
    /**
     * Range 4..32. The scanned volume grows with the cube of the radius, so 32 scans about (32 /
     * 12)³ ≈ 19 times what the default 12 does.
     */
    public static final ModConfigSpec.IntValue REPEL_TORCH_RADIUS;

    // ---------- Marqueurs et cubes de téléportation ----------

    public static final ModConfigSpec.IntValue MARKER_LIMIT;
    /**
     * Turned off, the cube block is kept but refuses to open, as stated at its define.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_TELEPORT_CUBE;
    /**
     * Controls whether a cube may link two different dimensions.
     */
    public static final ModConfigSpec.BooleanValue TELEPORT_CROSS_DIMENSION;
    /**
     * Turned off, cubes refuse to work while the player is in combat.
     */
    public static final ModConfigSpec.BooleanValue TELEPORT_IN_COMBAT;
    // ---------- Le Blight ----------

    public static final ModConfigSpec.DoubleValue BLIGHT_EXHAUSTION;
    /**
     * Range 1.0..100, so purification in the Blight is never slower than elsewhere. The default 10
     * makes it ten times faster.
     */
    public static final ModConfigSpec.DoubleValue BLIGHT_PURIFICATION_FACTOR;
    /**
     * Only concerns the Blight. Turned off, cleared ground there stays clean.
     */
    public static final ModConfigSpec.BooleanValue PUTRID_REGROWS;
    /**
     * Range 8..128, with a default of 45 against the white torch's 50, as its define explains.
     */
    public static final ModConfigSpec.IntValue BLIGHT_CORE_RADIUS;
    // ---------- Vie putride ----------

    public static final ModConfigSpec.BooleanValue ENABLE_SHROOMS;
    /**
     * A chance per random tick of mature soil. At about one random tick a minute, 0.04 grows a
     * shroom on a given block about once every 25 minutes on average.
     */
    public static final ModConfigSpec.DoubleValue SHROOM_DENSITY;
    /**
     * At 0.25 per random tick and about one random tick a minute, a shroom ripens one stage every
     * four minutes on average.
     */
    public static final ModConfigSpec.DoubleValue SHROOM_GROWTH_CHANCE;
    /**
     * Range 0.1..4.0, multiplying the one, two and three block radii. At 2.0, a large shroom
     * bursts over six blocks.
     */
    public static final ModConfigSpec.DoubleValue SHROOM_POWER;
    public static final ModConfigSpec.BooleanValue ENABLE_TENDRILS;
    /**
     * A chance per random tick of settled soil, in the same way as the shroom density above.
     */
    public static final ModConfigSpec.DoubleValue TENDRIL_DENSITY;
    /**
     * At 1.0 damage per second, a player with the vanilla 20 health points survives about twenty
     * seconds inside tendrils.
     */
    public static final ModConfigSpec.DoubleValue TENDRIL_DAMAGE;
    public static final ModConfigSpec.BooleanValue ENABLE_PUTRID_FAUNA;
    /**
     * Rolled each second while the player stands on corruption. At 0.02 that is about one creature
     * every 50 seconds there.
     */
    public static final ModConfigSpec.DoubleValue PUTRID_FAUNA_CHANCE;
    public static final ModConfigSpec.BooleanValue PUTRID_WATER_POISONS;
    /**
     * Range 1..4, where 1 is vanilla Poison I.
     */
    public static final ModConfigSpec.IntValue PUTRID_WATER_POISON_LEVEL;
    public static final ModConfigSpec.BooleanValue PUTRID_WATER_BURNS;
    /**
     * Rolled each second during a thunderstorm for a player on corruption. At 0.03 that is roughly
     * one strike every 33 seconds.
     */
    public static final ModConfigSpec.DoubleValue PUTRID_LIGHTNING_CHANCE;
    // ---------- Météo du Blight ----------

    public static final ModConfigSpec.DoubleValue BLIGHT_STORM_SHARE;
    /**
     * The two shares are independent values, each up to 1.0. At the defaults, 0.20 storm plus 0.30
     * rain leaves half the time clear.
     */
    public static final ModConfigSpec.DoubleValue BLIGHT_RAIN_SHARE;
    // ---------- Le Reflet ----------

    public static final ModConfigSpec.BooleanValue REFLECTION_AWAKENING;
    /**
     * At the defaults, reach is 4 × level, then bounded by the two radii below. Level 10 gives 40,
     * lifted to 96; level 30 gives 120; level 50 gives 200, cut to 160.
     */
    public static final ModConfigSpec.DoubleValue REFLECTION_RADIUS_PER_LEVEL;
    /**
     * Range 0..512. It is checked separately from REFLECTION_MAX_RADIUS, so keeping it below that
     * ceiling is up to the server.
     */
    public static final ModConfigSpec.IntValue REFLECTION_MIN_RADIUS;
    /**
     * Range 16..512. At the defaults, any global level past 40 gains no further reach.
     */
    public static final ModConfigSpec.IntValue REFLECTION_MAX_RADIUS;
    /**
     * At 4000 blocks per tick, the default budget of 2,000,000 is 500 ticks, about 25 seconds, of
     * awakening work per visit at full speed.
     */
    public static final ModConfigSpec.IntValue REFLECTION_BUDGET;
    /**
     * Range 100..40000. Lowering it spreads the same budget over more ticks instead of changing
     * how much is done.
     */
    public static final ModConfigSpec.IntValue REFLECTION_BLOCKS_PER_TICK;
    /**
     * At 4 chunks per tick and 20 ticks per second, the awakening opens up to 80 chunks a second.
     */
    public static final ModConfigSpec.IntValue REFLECTION_CHUNKS_PER_TICK;
    /**
     * Range 1000..4,000,000. Once this many positions are claimed, every pass stops in that
     * Reflection, as stated at its define.
     */
    public static final ModConfigSpec.IntValue REFLECTION_CLAIM_LIMIT;
    /**
     * A chance per second of exposure. At 0.06, strikes come about once every 17 seconds on
     * average.
     */
    public static final ModConfigSpec.DoubleValue BLIGHT_STRIKE_CHANCE;
    /**
     * Damage of a direct hit. 16 is eight hearts, and 20 would kill a player at vanilla full
     * health.
     */
    public static final ModConfigSpec.DoubleValue BLIGHT_STRIKE_DAMAGE;
    // ---------- Tri des conteneurs ----------

    public static final ModConfigSpec.BooleanValue ENABLE_SORT_BUTTONS;
    // ---------- Sac magique ----------

    public static final ModConfigSpec.IntValue SATCHEL_FIRST_ROW_LEVEL;
    /**
     * At the defaults, row n unlocks at global level 5 + 12 × (n − 1). Row 3 opens at 29 and row 5
     * at 53.
     */
    public static final ModConfigSpec.IntValue SATCHEL_LEVELS_PER_ROW;
    // ---------- Créatures adaptées ----------

    public static final ModConfigSpec.BooleanValue ENABLE_ADAPTIVE_MOBS;
    /**
     * Chance for a new player: 0.01 means one monster in a hundred gets an adaptation.
     */
    public static final ModConfigSpec.DoubleValue ADAPTIVE_CHANCE_BASE;
    /**
     * The same chance for a player at the peak of their progression. At 0.05 that is one monster
     * in twenty.
     */
    public static final ModConfigSpec.DoubleValue ADAPTIVE_CHANCE_MAX;
    /**
     * 0.005 means one monster in two hundred is an elite for a new player.
     */
    public static final ModConfigSpec.DoubleValue ELITE_CHANCE_BASE;
    /**
     * The same chance at the peak of progression. At 0.03 that is about one monster in
     * thirty-three.
     */
    public static final ModConfigSpec.DoubleValue ELITE_CHANCE_MAX;
    /**
     * Range 1.0..20, so an elite never has less health than an ordinary monster.
     */
    public static final ModConfigSpec.DoubleValue ELITE_HEALTH_FACTOR;
    /**
     * Flat damage added to an elite. At 2.0 that is one extra heart per hit.
     */
    public static final ModConfigSpec.DoubleValue ELITE_DAMAGE_BONUS;
    // ---------- Nemesis ----------

    public static final ModConfigSpec.BooleanValue ENABLE_NEMESIS;
    /**
     * Compared with the KILLS stat level. At 0 the threshold is met from the start.
     */
    public static final ModConfigSpec.IntValue NEMESIS_KILLS_REQUIRED;
    /**
     * Rolled per monster kill once the threshold is met. At 0.02, a Nemesis appears on average
     * after about 50 further kills.
     */
    public static final ModConfigSpec.DoubleValue NEMESIS_BIRTH_CHANCE;
    /**
     * Rolled per monster kill. At 0.03, the Nemesis returns on average after about 33 kills.
     */
    public static final ModConfigSpec.DoubleValue NEMESIS_RETURN_CHANCE;
    /**
     * Stacks on the elite bonus as stated. If both multiply, the defaults give 2.0 × 1.8 = 3.6
     * times base health.
     */
    public static final ModConfigSpec.DoubleValue NEMESIS_HEALTH_FACTOR;
    public static final ModConfigSpec.DoubleValue NEMESIS_DAMAGE_BONUS;
    // ---------- Cadeau de la pleine lune ----------

    public static final ModConfigSpec.BooleanValue ENABLE_MOON_GIFT;
    /**
     * Minecraft pitch is negative when looking up, so the range −90..0 runs from straight up to
     * level. The default −35 triggers only at a pitch of −35 or lower.
     */
    public static final ModConfigSpec.DoubleValue MOON_LOOK_PITCH;
    // ---------- Vitesse de cuisson ----------

    public static final ModConfigSpec.BooleanValue ENABLE_CRAFTING_SPEED;
    /**
     * At 0.006, level 100 saves 60% of the smelting time. The 0.35 floor then applies from level
     * (1 − 0.35) / 0.006 ≈ 108 onward.
     */
    public static final ModConfigSpec.DoubleValue CRAFTING_SPEED_PER_LEVEL;
    /**
     * The range starts at 0.05, so smelting can never be set to take no time at all.
     */
    public static final ModConfigSpec.DoubleValue CRAFTING_SPEED_MIN_FACTOR;
    /**
     * A double in blocks, 1..128. The nearest player inside it is the one whose CRAFTING stat
     * counts, as stated at its define.
     */
    public static final ModConfigSpec.DoubleValue CRAFTING_SPEED_RADIUS;
    // ---------- Monde ----------

    public static final ModConfigSpec.DoubleValue MOB_LOOT_MULTIPLIER;
    /**
     * Range 1..99. The upper bound matches the game's limit quoted at its define, and 64 restores
     * vanilla.
     */
    public static final ModConfigSpec.IntValue MAX_STACK_SIZE;
    /**
     * At 0.06, a hostile mob drops a mana potion about once every 17 kills on average.
     */
    public static final ModConfigSpec.DoubleValue MANA_POTION_DROP_CHANCE;

    // ---------- Affichage ----------

    public static final ModConfigSpec.BooleanValue SHOW_NOTIFICATIONS;
    /**
     * Range 0.0..3.0. It multiplies the particle count of unlock effects, so 0 removes them.
     */
    public static final ModConfigSpec.DoubleValue PARTICLE_INTENSITY;
    /**
     * Off by default, because it logs every stat gain.
     */
    public static final ModConfigSpec.BooleanValue DEBUG_MODE;

    /**
     * Assigned last in the static block by build(). Every handle above belongs to this spec.
     */
    public static final ModConfigSpec SPEC;

    static {
        // Each push opens a TOML table named by its argument and the matching pop closes it. The
        // comment() call just before push attaches its text to the table itself. The table order
        // in the generated file follows this block, not the order of the field declarations.
        BUILDER.comment(
                "Stat progression",
                "",
                "Ninety-odd options is a lot to face. Three presets set the fifteen that",
                "actually decide how the mod feels:",
                "    /evolution preset gentle | balanced | demanding",
                "The command writes into this file, so you can still adjust anything",
                "afterwards \u2014 a preset is a starting point, not a mode."
        ).push("progression");

        // defineInRange takes the key, default, minimum and maximum, in that order. Its key is a
        // path inside the open table, so this option sits at progression.softCap.
        SOFT_CAP = BUILDER.comment("Maximum level of an ordinary stat.")
                .defineInRange("softCap", 100.0, 10.0, 1000.0);
        // Has its own range of 10..10000, separate from softCap's 10..1000. The two values are not
        // compared with each other in this class.
        HARD_CAP = BUILDER.comment(
                "Maximum level of a special stat. Allows going past 100,",
                "which some secret evolutions such as TITAN require."
        ).defineInRange("hardCap", 150.0, 10.0, 10000.0);
        EVALUATION_INTERVAL = BUILDER.comment("Ticks between two trait/evolution evaluations. 40 = 2 seconds.")
                .defineInRange("evaluationIntervalTicks", 40, 5, 1200);

        ENABLE_WEAK_START = BUILDER.comment(
                "The player starts with less health than normal and earns it back",
                "by progressing. Gives weight to the mod's health bonuses, which otherwise",
                "add to an already comfortable maximum and go unnoticed."
        ).define("weakStart", true);
        START_MAX_HEALTH = BUILDER.comment(
                "Maximum health of a character with no progression at all, in points.",
                "12 = six hearts. Vanilla is 20, so ten hearts."
        ).defineInRange("startMaxHealth", 12.0, 2.0, 20.0);

        // Same key name, xpBase, as the items table. Each lives in its own table, so the paths
        // progression.xpBase and items.xpBase do not collide.
        STAT_XP_BASE = BUILDER.comment("Experience needed for a stat's first level.")
                .defineInRange("xpBase", 100.0, 1.0, 100000.0);
        STAT_XP_PER_LEVEL = BUILDER.comment(
                "Extra experience required at each level. Linear progression:",
                "level 1 = xpBase, level 2 = xpBase + this amount, and so on."
        ).defineInRange("xpPerLevel", 5.0, 0.0, 10000.0);
        STAT_XP_SCALE = BUILDER.comment(
                "MAIN PACING LEVER. Converts actions into experience:",
                "doubling it halves the time to gain a level.",
                "At 35, a stat you actively focus on reaches level 50 in roughly two",
                "hours, and a stat that merely benefits from that activity in about five.",
                "Every stat is calibrated against this figure, so changing it here",
                "speeds up or slows down the whole mod without unbalancing anything."
        ).defineInRange("xpScale", 35.0, 0.1, 10000.0);
        // Closes 'progression'. Without it, the next push would nest 'legacy' as
        // progression.legacy and shift every key path below.
        BUILDER.pop();

        // ---------- Héritage ----------

        BUILDER.comment("Prestige and ascension").push("legacy");
        // define() is the boolean counterpart of defineInRange: key plus default, with no range.
        ENABLE_PRESTIGE = BUILDER.comment(
                "A stat at its cap can be reset in exchange for a prestige rank.",
                "Without it, reaching the cap simply ends that part of the mod:",
                "actions keep being counted and thrown away."
        ).define("enablePrestige", true);
        PRESTIGE_MAX_RANK = BUILDER.comment("Maximum number of ranks per stat.")
                .defineInRange("maxRank", 5, 1, 100);
        PRESTIGE_CAP_BONUS = BUILDER.comment(
                "Cap raised by this much per rank. At 10, a fifth rank means a",
                "ceiling of 150 instead of 100 \u2014 the stat ends up stronger than it",
                "ever was, which is what makes the reset worth accepting."
        ).defineInRange("capBonusPerRank", 10.0, 0.0, 1000.0);
        PRESTIGE_XP_BONUS = BUILDER.comment(
                "Experience bonus per prestige rank, applied to ALL stats.",
                "Applying it only to the reset stat would make prestiging slow the",
                "character down overall, and nobody would ever do it."
        ).defineInRange("xpBonusPerRank", 0.03, 0.0, 1.0);
        ENABLE_ASCENSION = BUILDER.comment(
                "Allows wiping the current life to keep only what outlives it."
        ).define("enableAscension", true);
        ASCENSION_PRESTIGE_REQUIRED = BUILDER.comment(
                "Prestige ranks required to ascend. A legendary or secret evolution",
                "is required as well: one measures duration, the other completion."
        ).defineInRange("prestigeRequired", 5, 0, 1000);
        ASCENSION_XP_BONUS = BUILDER.comment("Experience bonus per ascension.")
                .defineInRange("ascensionXpBonus", 0.10, 0.0, 2.0);
        ASCENSION_HEALTH_BONUS = BUILDER.comment(
                "Permanent health per ascension, in points. 4 = two hearts."
        ).defineInRange("ascensionHealthBonus", 4.0, 0.0, 40.0);
        LEGACY_XP_CAP = BUILDER.comment(
                "Ceiling on the combined prestige and ascension experience bonus.",
                "1.0 means at most twice the base rate: past that, a level would be",
                "gained per action and progression would lose all texture."
        ).defineInRange("xpBonusCap", 1.0, 0.0, 10.0);
        // Every table opened in this block is closed before the next one opens, so all sections
        // end up at the top level of the file.
        BUILDER.pop();

        // ---------- Mesure ----------

        BUILDER.comment("Measurement").push("profiler");
        ENABLE_PROFILER = BUILDER.comment(
                "Times the mod's own phases, readable with /evolution perf.",
                "Off by default: each measurement point then costs a single boolean",
                "read. Turn it on to get real numbers on your own hardware rather",
                "than trusting an estimate."
        ).define("enableProfiler", false);

        BUILDER.pop();

        // ---------- Événements de monde ----------

        BUILDER.comment("World events").push("worldevents");
        ENABLE_WORLD_EVENTS = BUILDER.comment(
                "The world occasionally answers what the character has become,",
                "picked from the stat category they invested in most."
        ).define("enableWorldEvents", true);
        WORLD_EVENT_CHANCE = BUILDER.comment(
                "Chance per roll. One roll every five minutes per player, so 0.25",
                "means roughly one event every twenty minutes of play."
        ).defineInRange("chance", 0.25, 0.0, 1.0);
        WORLD_EVENT_MIN_LEVEL = BUILDER.comment(
                "Global level below which nothing happens. Omens on a beginner",
                "would be noise: the world has not noticed them yet."
        ).defineInRange("minGlobalLevel", 12, 0, 1000);

        BUILDER.pop();

        // ---------- Mutations ----------

        BUILDER.comment("Mutations").push("mutations");
        ENABLE_MUTATIONS = BUILDER.comment(
                "Rare alterations acquired by chance rather than earned.",
                "Most are double-edged: they trade one quality for another."
        ).define("enableMutations", true);
        MUTATION_CHANCE = BUILDER.comment(
                "Chance of a mutation each time a new evolution is reached.",
                "Tied to evolutions rather than to a timer: it is the only moment the",
                "character's body actually changes, and it bounds the number of rolls",
                "to the length of the tree instead of to hours played."
        ).defineInRange("chanceOnEvolution", 0.18, 0.0, 1.0);

        BUILDER.pop();

        // ---------- Faim ----------

        BUILDER.comment("Hunger").push("hunger");
        ENABLE_HUNGER_SCALING = BUILDER.comment(
                "The Hunger stat and the metabolism traits slow how fast the food bar",
                "drains. Turn this off to leave hunger exactly as in vanilla."
        ).define("enableHungerScaling", true);
        // The define text states the formula and that 0.01 halves the drain at level 100: 1 / (1 +
        // 100 × 0.01) = 0.5.
        HUNGER_REDUCTION_PER_LEVEL = BUILDER.comment(
                "How much one level of Hunger slows the drain.",
                "The factor is 1 / (1 + level x this), so 0.01 means the food bar drains",
                "half as fast at level 100. The curve never reaches zero."
        ).defineInRange("reductionPerLevel", 0.01, 0.0, 0.5);
        MIN_EXHAUSTION_FACTOR = BUILDER.comment(
                "Hard floor on the drain, as a fraction of the vanilla rate.",
                "No combination of stat, traits and settings can go below it.",
                "The lower bound is deliberately above zero: eating is meant to stay",
                "part of the game, and a stat that removed hunger outright would make",
                "the whole survival branch pointless."
        ).defineInRange("minExhaustionFactor", 0.35, 0.05, 1.0);
        BUILDER.pop();

        // ---------- Anti-farm ----------

        BUILDER.comment("Artificial farming limits").push("antifarm");
        DIMINISHING_RETURNS = BUILDER.comment("Enables diminishing returns on repeated actions.")
                .define("diminishingReturns", true);
        SATURATION_PER_ACTION = BUILDER.comment(
                "Saturation added per action. The higher the value, the faster farming is punished."
        ).defineInRange("saturationPerAction", 0.35, 0.0, 10.0);
        // Its lower bound of 0.0001 keeps decay from being set to zero. With no decay, saturation
        // would only climb.
        SATURATION_DECAY_PER_TICK = BUILDER.comment(
                "How fast saturation falls, as a fraction per tick.",
                "Decay is exponential: 0.01 halves the saturation every 3.5 seconds.",
                "Raise it to be gentler on sustained activity, lower it to punish",
                "repetition harder."
        ).defineInRange("saturationDecayPerTick", 0.01, 0.0001, 1.0);
        MIN_YIELD = BUILDER.comment(
                "Minimum yield of a saturated action, as a fraction of the base gain.",
                "Careful: a very low value does not only punish farming, it also throttles",
                "sustained legitimate activity. Stationary farming is already neutralised",
                "by the spatial penalty, which applies on top of this floor."
        ).defineInRange("minYield", 0.12, 0.0, 1.0);
        BUILDER.pop();

        // ---------- Contenu ----------

        BUILDER.comment("RPG content").push("content");
        // Short boolean switches like these carry only a one-line comment into the file.
        ENABLE_EVOLUTIONS = BUILDER.comment("Enables evolution unlocking.").define("enableEvolutions", true);
        ENABLE_SECRET_EVOLUTIONS = BUILDER.comment("Enables secret evolutions.").define("enableSecretEvolutions", true);
        ENABLE_NEGATIVE_TRAITS = BUILDER.comment(
                "Enables idleness traits (SEDENTARY). They are reversible."
        ).define("enableNegativeTraits", true);
        ABILITY_COOLDOWN_MULTIPLIER = BUILDER.comment("Multiplier for active ability cooldowns.")
                .defineInRange("abilityCooldownMultiplier", 1.0, 0.1, 10.0);
        ENABLE_ABILITY_LEVELING = BUILDER.comment("Active abilities level up through use.")
                .define("enableAbilityLeveling", true);
        ABILITY_XP_MULTIPLIER = BUILDER.comment("Multiplier for experience gained by abilities.")
                .defineInRange("abilityXpMultiplier", 1.0, 0.01, 100.0);
        ABILITY_XP_BASE = BUILDER.comment("Experience needed for an ability's first level.")
                .defineInRange("abilityXpBase", 60.0, 1.0, 100000.0);
        ABILITY_XP_EXPONENT = BUILDER.comment(
                "Exponent of the tier cost. There is no level cap:",
                "this curve is what bounds progression."
        ).defineInRange("abilityXpExponent", 1.5, 1.0, 4.0);
        BUILDER.pop();

        // ---------- Oubli ----------

        BUILDER.comment("Decay of unused stats").push("decay");
        ENABLE_STAT_DECAY = BUILDER.comment(
                "A stat left aside slowly falls back.",
                "The point is not to punish: the character should reflect recent behaviour."
        ).define("enableStatDecay", true);
        // The range in ticks runs from one minute to a full day of play at 20 ticks per second.
        DECAY_IDLE_TICKS = BUILDER.comment(
                "Play time without a gain before a stat starts to fall.",
                "24000 ticks = 20 minutes of actual play. Offline time does not count."
        ).defineInRange("idleTicks", 24000, 1200, 1728000);
        DECAY_PER_MINUTE = BUILDER.comment("Points lost per minute of play, once the stat goes idle.")
                .defineInRange("perMinute", 0.4, 0.0, 50.0);
        DECAY_FLOOR = BUILDER.comment(
                "Floor below which no stat ever falls.",
                "Guarantees the basic gains are never lost."
        ).defineInRange("floor", 25.0, 0.0, 1000.0);
        BUILDER.pop();

        // ---------- Items ----------

        BUILDER.comment("Gear levels: the more an item is used, the stronger it gets").push("items");
        ENABLE_ITEM_LEVELING = BUILDER.comment("Enables levelling for tools, weapons and armour.")
                .define("enableItemLeveling", true);
        REMOVE_DURABILITY = BUILDER.comment(
                "Makes gear unbreakable once it reaches level 1, and clears its wear.")
                .define("removeDurability", true);
        ITEM_XP_MULTIPLIER = BUILDER.comment("Global multiplier for experience gained by items.")
                .defineInRange("xpMultiplier", 1.0, 0.01, 100.0);
        ITEM_XP_BASE = BUILDER.comment("Experience needed to reach level 1.")
                .defineInRange("xpBase", 50.0, 1.0, 100000.0);
        // The linear example at its define works out as 50 + 1 × (level − 1): level 10 costs 59.
        ITEM_XP_PER_LEVEL = BUILDER.comment(
                "Extra experience required at each level. Linear progression:",
                "level 1 = 50, level 2 = 51, level 10 = 59 with the default values.",
                "There is no cap: the running total is what bounds progression."
        ).defineInRange("xpPerLevel", 1.0, 0.0, 10000.0);
        ITEM_DAMAGE_PER_LEVEL = BUILDER.comment("Melee damage gained per level.")
                .defineInRange("damagePerLevel", 0.25, 0.0, 100.0);
        ITEM_RANGED_DAMAGE_PER_LEVEL = BUILDER.comment(
                "Projectile damage gained per level, for bows and crossbows.")
                .defineInRange("rangedDamagePerLevel", 0.20, 0.0, 100.0);
        ITEM_ARMOR_PER_LEVEL = BUILDER.comment("Armour points gained per level and per piece.")
                .defineInRange("armorPerLevel", 0.15, 0.0, 100.0);
        ITEM_TOUGHNESS_PER_LEVEL = BUILDER.comment(
                "Armour toughness gained per level and per piece.")
                .defineInRange("toughnessPerLevel", 0.08, 0.0, 100.0);
        ITEM_MINING_SPEED_PER_LEVEL = BUILDER.comment(
                "Fraction of mining speed gained per level. 0.05 = +5% per level.")
                .defineInRange("miningSpeedPerLevel", 0.05, 0.0, 10.0);
        // The key minYield is reused here inside 'items', so its full path items.minYield differs
        // from antifarm.minYield.
        ITEM_MIN_YIELD = BUILDER.comment(
                "Minimum yield of item experience against the anti-farm.",
                "Must stay well above antifarm.minYield: items cross",
                "fixed thresholds, and too low a floor makes the first level unreachable."
        ).defineInRange("minYield", 0.25, 0.01, 1.0);
        UNBREAKABLE_FROM_FIRST_USE = BUILDER.comment(
                "Makes gear unbreakable from first use, without waiting for level 1.",
                "Otherwise a tool breaks before it has had time to progress."
        ).define("unbreakableFromFirstUse", true);
        ENABLE_ITEM_AFFINITY = BUILDER.comment(
                "The player's evolution and traits speed up matching gear.",
                "A MINER levels pickaxes faster, a WARLORD levels swords."
        ).define("enableAffinity", true);
        BUILDER.pop();

        // ---------- Abattage ----------

        BUILDER.comment("Tree felling: breaking one log brings the whole tree down").push("treefelling");
        ENABLE_TREE_FELLING = BUILDER.comment("Enables full tree felling.").define("enableTreeFelling", true);
        FELLING_REQUIRE_AXE = BUILDER.comment("Only fell trees when the player holds an axe.")
                .define("requireAxe", true);
        FELLING_SNEAK_DISABLES = BUILDER.comment("Sneaking disables felling and harvests a single block.")
                .define("sneakDisables", true);
        // Range 1..4096 with a default of 256.
        FELLING_MAX_BLOCKS = BUILDER.comment(
                "Maximum logs felled at once.",
                "Guards against giant jungle trees and massive builds."
        ).defineInRange("maxBlocks", 256, 1, 4096);
        FELLING_MIN_LEAVES = BUILDER.comment(
                "Minimum leaves around the group for it to count as a tree.",
                "Prevents demolishing a log cabin. 0 disables the check."
        ).defineInRange("minLeaves", 5, 0, 256);
        BUILDER.pop();

        // ---------- Mana et vol ----------

        BUILDER.comment("Mana: the resource spent by active abilities").push("mana");
        MANA_BASE_MAX = BUILDER.comment(
                "Mana pool of a player whose MANA_POOL stat is zero.")
                .defineInRange("baseMax", 50.0, 1.0, 10000.0);
        MANA_PER_POOL_POINT = BUILDER.comment(
                "Maximum mana gained per MANA_POOL point.")
                .defineInRange("perPoolPoint", 1.5, 0.0, 100.0);
        MANA_BASE_REGEN = BUILDER.comment(
                "Passive regeneration per second, with no stats at all.",
                "Deliberately very slow: potions and sleep are the real ways to recover."
        ).defineInRange("baseRegen", 0.05, 0.0, 100.0);
        MANA_REGEN_PER_FLOW_POINT = BUILDER.comment(
                "Regeneration per second gained per MANA_FLOW point.")
                .defineInRange("regenPerFlowPoint", 0.01, 0.0, 10.0);
        MANA_POTION_RESTORE = BUILDER.comment(
                "Mana restored by a mana potion.")
                .defineInRange("potionRestore", 40.0, 1.0, 10000.0);
        MANA_SLEEP_RESTORES = BUILDER.comment(
                "Sleeping through the night fully restores mana.")
                .define("sleepRestoresFully", true);
        BUILDER.pop();

        // 'mana', 'flight' and 'meditation' are three sibling top-level tables, not nested ones,
        // because each is popped before the next push.
        BUILDER.comment("Flight: a toggle ability that drains mana continuously").push("flight");
        ENABLE_FLIGHT = BUILDER.comment("Enables the Flight ability.").define("enableFlight", true);
        FLIGHT_ACTIVATION_COST = BUILDER.comment(
                "Mana taken on takeoff.")
                .defineInRange("activationCost", 15.0, 0.0, 1000.0);
        FLIGHT_MANA_PER_SECOND = BUILDER.comment(
                "Mana spent per second of flight, at level 0.")
                .defineInRange("manaPerSecond", 2.0, 0.0, 1000.0);
        FLIGHT_COST_REDUCTION_PER_LEVEL = BUILDER.comment(
                "Fraction of the cost saved per ability level.")
                .defineInRange("costReductionPerLevel", 0.015, 0.0, 1.0);
        FLIGHT_MIN_COST_FACTOR = BUILDER.comment(
                "Cost floor, as a fraction of the base cost.",
                "Prevents flight from becoming free at high level."
        ).defineInRange("minCostFactor", 0.35, 0.01, 1.0);
        FLIGHT_BASE_SPEED = BUILDER.comment(
                "Flight speed at level 0. Vanilla creative flight is 0.05.")
                .defineInRange("baseSpeed", 0.035, 0.005, 1.0);
        FLIGHT_SPEED_PER_LEVEL = BUILDER.comment(
                "Fraction of speed gained per level.")
                .defineInRange("speedPerLevel", 0.012, 0.0, 1.0);
        FLIGHT_MAX_SPEED = BUILDER.comment(
                "Maximum flight speed, whatever the level.")
                .defineInRange("maxSpeed", 0.090, 0.005, 1.0);
        BUILDER.pop();

        BUILDER.comment("Meditation: a toggle ability that restores mana while standing still").push("meditation");
        ENABLE_MEDITATION = BUILDER.comment("Enables the Meditation ability.").define("enableMeditation", true);
        // Shares the key manaPerSecond with 'flight'. The two tables keep the paths apart.
        MEDITATION_MANA_PER_SECOND = BUILDER.comment(
                "Mana restored per second of meditation, at level 0.")
                .defineInRange("manaPerSecond", 3.0, 0.0, 1000.0);
        MEDITATION_PER_LEVEL = BUILDER.comment(
                "Extra mana restored per ability level.")
                .defineInRange("manaPerLevel", 0.2, 0.0, 100.0);
        BUILDER.pop();

        BUILDER.comment("Ability cooldowns shrink as the character grows.").push("cooldown_growth");
        // At 0.004, a global level of 50 removes 50 × 0.004 = 20% of the cooldown, as stated. The
        // range stops at 0.05, where level 20 alone would reach 100% before the floor its define
        // mentions.
        COOLDOWN_REDUCTION_PER_GLOBAL_LEVEL = BUILDER.comment(
                "Cooldown removed per point of global level -- the average of all",
                "stats. 0.004 means a global level of 50 cuts cooldowns by 20%.",
                "This stacks multiplicatively with the per-ability reduction, and the",
                "floor still applies to the product. 0 disables it."
        ).defineInRange("perGlobalLevel", 0.004, 0.0, 0.05);
        BUILDER.pop();

        BUILDER.comment("Tweaks to vanilla growth.").push("growth");
        // Range 1..16 blocks, against vanilla's 3. At 1, cane stops growing above a single block.
        SUGAR_CANE_MAX_HEIGHT = BUILDER.comment(
                "How tall sugar cane may grow. Vanilla is 3.",
                "Only growth is affected: cane already placed by hand or by",
                "world generation keeps whatever height it has."
        ).defineInRange("sugarCaneMaxHeight", 7, 1, 16);
        BUILDER.pop();

        BUILDER.comment("Vanilla experience, multiplied.").push("experience");
        // At the default 4.0, a mob worth 5 experience points gives 20.
        VANILLA_XP_MULTIPLIER = BUILDER.comment(
                "Multiplies every point of vanilla experience a player gains:",
                "mobs, ores, furnaces, fishing, breeding, trading, bottles.",
                "Levels SPENT are untouched -- enchanting still costs the same.",
                "1.0 restores vanilla."
        ).defineInRange("vanillaXpMultiplier", 4.0, 0.0, 100.0);
        BUILDER.pop();

        // The section comment carries the rules of the putrid system into the file. The values
        // below only tune reach and rates.
        BUILDER.comment(
                "Putrid corruption: a world event that rots the soil and spreads.",
                "A GREEN Magirite torch holds it back; a BLUE one pushes it away",
                "and restores grass. Ordinary light does NOT stop it -- it only",
                "prevents a new outbreak from appearing. A single outbreak can",
                "never exceed 15 blocks of radius -- the limit is carried by the",
                "blocks themselves."
        ).push("putrid");
        ENABLE_PUTRID = BUILDER.comment(
                "Turn the whole thing off. Existing putrid soil stops spreading",
                "but stays where it is; it is still cleanable."
        ).define("enablePutrid", true);
        // Each roll happens every five minutes and only at night. At 0.10, an outbreak comes on
        // average once every ten night rolls per player.
        PUTRID_OUTBREAK_CHANCE = BUILDER.comment(
                "Chance of an outbreak per world-event roll, per player.",
                "A roll happens every five minutes, and only at night."
        ).defineInRange("outbreakChance", 0.10, 0.0, 1.0);
        PUTRID_WARD_RADIUS = BUILDER.comment(
                "Reach of a GREEN Magirite torch when holding corruption back.",
                "Set to 0 to remove the barrier entirely -- nothing will stop the rot.",
                "Cost is paid only at the edge of an outbreak, never inside it."
        ).defineInRange("wardRadius", 8, 0, 16);
        PURIFY_TORCH_RADIUS = BUILDER.comment(
                "Reach of a BLUE Magirite torch when cleaning corruption.")
                .defineInRange("purifyRadius", 8, 1, 16);
        // At 4 patches per second, three minutes of cleaning handles about 720 patches.
        PURIFY_PER_PASS = BUILDER.comment(
                "Patches a BLUE torch cleans each second.",
                "Four clears a full-sized outbreak in roughly three minutes.",
                "The torch idles cheaply once there is nothing left to clean."
        ).defineInRange("purifyPerPass", 4, 1, 64);
        BUILDER.pop();

        BUILDER.comment("Green Magirite torches quicken the ground around them.").push("growth_torch");
        ENABLE_GROWTH_TORCH = BUILDER.comment(
                "Green torches spread grass onto bare dirt and double plant growth nearby."
        ).define("enableGrowthTorch", true);
        // The key 'radius' is reused by the ward, repel and crafting tables. Each sits in its own
        // table, so there is no collision.
        GROWTH_TORCH_RADIUS = BUILDER.comment(
                "Horizontal reach, in blocks. The vertical reach is fixed at two blocks",
                "either way: plants grow on the ground, not in columns.",
                "Cost grows with the square of this value -- 8 already covers a farm."
        ).defineInRange("radius", 8, 1, 16);
        BUILDER.pop();

        BUILDER.comment("White Magirite torches keep hostile mobs from spawning.")
                .push("ward_torch");
        ENABLE_WARD_TORCH = BUILDER.comment(
                "White torches stop natural hostile spawning within their reach."
        ).define("enableWardTorch", true);
        // Range 8..128. A radius of 50 covers a 101-block span across, if the reach is measured
        // from the torch in both directions.
        WARD_TORCH_RADIUS = BUILDER.comment(
                "Reach in blocks. This one is cheap whatever its value:",
                "the lookup starts from the spawn attempt and reads a chunk-keyed",
                "index, so a larger radius costs memory rather than time.",
                "It does change the game a lot, though -- 50 blocks is a small village."
        ).defineInRange("radius", 50, 8, 128);
        BUILDER.pop();

        BUILDER.comment("Yellow Magirite torches push aggressive mobs away.")
                .push("repel_torch");
        ENABLE_REPEL_TORCH = BUILDER.comment(
                "Yellow torches shove hostile mobs out of their reach and make",
                "them forget their target."
        ).define("enableRepelTorch", true);
        // Range 4..32, kept far below the white torch's because this one scans entities every two
        // seconds.
        REPEL_TORCH_RADIUS = BUILDER.comment(
                "Reach in blocks. Much smaller than the white torch on purpose:",
                "this one scans for entities every two seconds, and the cost grows",
                "with the volume scanned."
        ).defineInRange("radius", 12, 4, 32);
        BUILDER.pop();

        BUILDER.comment("Magirite markers and teleport cubes").push("anchors");
        // Range 1..64. The count is shared by every player, so with the default 5 a sixth marker
        // ends tracking of the oldest.
        MARKER_LIMIT = BUILDER.comment(
                "How many markers the world tracks at once, shared by every player.",
                "Past this, the oldest stops being followed -- the block stays put."
        ).defineInRange("markerLimit", 5, 1, 64);
        ENABLE_TELEPORT_CUBE = BUILDER.comment(
                "Teleport cubes work. Turned off, the block stays but refuses to open."
        ).define("enableTeleportCube", true);
        TELEPORT_CROSS_DIMENSION = BUILDER.comment(
                "Cubes can link two dimensions.",
                "Beware: a cube in the Nether wired to the Overworld short-circuits",
                "the 8:1 portal ratio, which is the main reason to build there."
        ).define("crossDimension", true);
        TELEPORT_IN_COMBAT = BUILDER.comment(
                "Cubes work while the player is in combat.",
                "Turned off, no fight can be left instantly -- Nemesis included."
        ).define("allowInCombat", true);
        BUILDER.pop();

        BUILDER.comment("The Blight: the dimension the corruption leaks from.").push("blight");
        // Exhaustion is added per second spent there. At 0.3, nine minutes is 540 seconds, or 162
        // points of exhaustion.
        BLIGHT_EXHAUSTION = BUILDER.comment(
                "Exhaustion added per second spent in the Blight.",
                "Exhaustion, not food removed: saturation absorbs it first and the",
                "mod's metabolism traits reduce it, so a player who pushed HUNGER",
                "lasts noticeably longer down there.",
                "At 0.3: about nine minutes from a fully saturated meal, four and a",
                "half from a plain full bar, two from a half-empty one. Eating well",
                "before going in is therefore a real decision."
        ).defineInRange("exhaustionPerSecond", 0.3, 0.0, 5.0);
        BLIGHT_PURIFICATION_FACTOR = BUILDER.comment(
                "Purification gains are multiplied by this in the Blight.",
                "It is the only place where cleared ground takes itself back,",
                "so it is the only place where the work never ends."
        ).defineInRange("purificationFactor", 10.0, 1.0, 100.0);
        PUTRID_REGROWS = BUILDER.comment(
                "In the Blight, cleaning a patch wakes the saturated ground around it,",
                "which then creeps back in. A green torch blocks that, and holding a",
                "clearing is the whole point of going.",
                "Turned off, the Blight can be cleaned for good."
        ).define("corruptionRegrows", true);

        // Range 8..128 with a default of 45.
        BLIGHT_CORE_RADIUS = BUILDER.comment(
                "Reach of a placed Putrid Core, in blocks.",
                "Shorter than the white torch's fifty, but it refuses every natural",
                "spawn rather than only the hostile ones -- that difference is what",
                "makes it a trophy instead of a lesser torch.",
                "Babies, anything loaded from disk and anything marked permanent are",
                "always spared, so breeding pens keep working inside the radius."
        ).defineInRange("coreRadius", 45, 8, 128);
        BUILDER.pop();

        BUILDER.comment(
                "What grows on the corruption, and what prowls it."
        ).push("putrid_life");
        ENABLE_SHROOMS = BUILDER.comment(
                "Putrid shrooms grow on old corruption and burst underfoot."
        ).define("enableShrooms", true);
        SHROOM_DENSITY = BUILDER.comment(
                "Chance a random tick of mature soil grows a shroom.",
                "A block is random-ticked about once a minute, so this is not the",
                "share of ground covered -- it is how fast the field fills in."
        ).defineInRange("shroomDensity", 0.04, 0.0, 1.0);
        SHROOM_GROWTH_CHANCE = BUILDER.comment(
                "Chance a shroom ripens one stage per random tick.",
                "Small bursts at one block, medium at two, large at three."
        ).defineInRange("shroomGrowth", 0.25, 0.0, 1.0);
        SHROOM_POWER = BUILDER.comment(
                "Multiplier on the blast radius of every stage.",
                "0 is not the way to switch them off -- use enableShrooms."
        ).defineInRange("shroomPower", 1.0, 0.1, 4.0);
        ENABLE_TENDRILS = BUILDER.comment(
                "Tendrils grow on corruption. They slow far more than they hurt."
        ).define("enableTendrils", true);
        TENDRIL_DENSITY = BUILDER.comment(
                "Chance a random tick of settled soil grows tendrils."
        ).defineInRange("tendrilDensity", 0.10, 0.0, 1.0);
        TENDRIL_DAMAGE = BUILDER.comment(
                "Damage per second spent inside tendrils. Half a heart by default:",
                "corruption appears near the player uninvited, and must stay",
                "crossable early on."
        ).defineInRange("tendrilDamage", 1.0, 0.0, 20.0);
        ENABLE_PUTRID_FAUNA = BUILDER.comment(
                "Blight creatures wander onto Overworld corruption."
        ).define("enablePutridFauna", true);
        PUTRID_FAUNA_CHANCE = BUILDER.comment(
                "Chance per second, while the player stands on corruption.",
                "Nothing happens at all if they keep off it."
        ).defineInRange("putridFaunaChance", 0.02, 0.0, 1.0);
        PUTRID_WATER_POISONS = BUILDER.comment(
                "Putrid water poisons whatever wades into it.",
                "Poison rather than damage: it follows you out of the pool, so a",
                "crossing is paid for later, during the next fight."
        ).define("waterPoisons", true);
        PUTRID_WATER_POISON_LEVEL = BUILDER.comment(
                "Poison level. 1 is vanilla Poison I. Poison never kills:",
                "it stops at half a heart."
        ).defineInRange("waterPoisonLevel", 1, 1, 4);
        PUTRID_WATER_BURNS = BUILDER.comment(
                "Putrid water catches fire from flame or lava, and burns away.",
                "This is the player's weapon against the terrain: burning a pool",
                "opens a path, at the price of a fire to cross."
        ).define("waterBurns", true);
        PUTRID_LIGHTNING_CHANCE = BUILDER.comment(
                "Chance per second, during a thunderstorm, that lightning strikes",
                "near a player standing on corruption.",
                "Weather itself cannot be made biome-specific: the game stores one",
                "sky per dimension. What the corruption can do is attract the bolts."
        ).defineInRange("lightningChance", 0.03, 0.0, 1.0);
        BUILDER.pop();

        // The section comment explains why the Blight's weather is handled here rather than by the
        // game's own weather.
        BUILDER.comment(
                "The Blight has its own sky: clear, acid rain, green storm.",
                "It is the mod's own system, not the game's weather -- a dimension",
                "other than the Overworld reads its weather through DerivedLevelData,",
                "whose setRaining has an empty body. The vanilla rain rendering",
                "therefore takes no part: the green rain shows through particles."
        ).push("blight_sky");
        BLIGHT_STORM_SHARE = BUILDER.comment(
                "Share of time under a green storm. Lightning falls, and it hurts."
        ).defineInRange("stormShare", 0.20, 0.0, 1.0);
        BLIGHT_RAIN_SHARE = BUILDER.comment(
                "Share of time under acid rain. It poisons whoever stays in the open;",
                "any roof is enough. What is left over is clear sky."
        ).defineInRange("rainShare", 0.30, 0.0, 1.0);
        BLIGHT_STRIKE_CHANCE = BUILDER.comment(
                "Chance per second that lightning falls near an exposed player."
        ).defineInRange("strikeChance", 0.06, 0.0, 1.0);
        BLIGHT_STRIKE_DAMAGE = BUILDER.comment(
                "Damage taken by a direct hit. 16 is eight hearts -- more than",
                "vanilla lightning, which deals five."
        ).defineInRange("strikeDamage", 16.0, 0.0, 100.0);
        BUILDER.pop();

        BUILDER.comment(
                "The Reflection: a private world that comes to life as the player",
                "progresses. The terrain is bare stone at first; soil, grass, trees",
                "and water are added by the mod, visit after visit."
        ).push("reflection");
        REFLECTION_AWAKENING = BUILDER.comment(
                "Master switch. Off leaves the Reflection as bare stone: the eight",
                "monoliths still read the stats, nothing else grows."
        ).define("awakening", true);
        // At 4.0, level 40 gives 160 blocks, which is exactly the default maximum radius.
        REFLECTION_RADIUS_PER_LEVEL = BUILDER.comment(
                "Blocks of awakened land gained per global level, measured from the",
                "arrival point. At 4.0 a level-40 player has a 160-block reach."
        ).defineInRange("radiusPerLevel", 4.0, 0.0, 32.0);
        REFLECTION_MIN_RADIUS = BUILDER.comment(
                "Reach floor, whatever the level. Without it a level-4 player got",
                "ten blocks -- the arrival platform and nothing around it, which is",
                "exactly the 'only the spawn changes' complaint. The floor does not",
                "make the world pretty: at low level the material frontiers are at",
                "zero and the terrain is flat, so what the player sees is a wide",
                "plain of bare stone. It only makes the room, so that the first",
                "level gained shows all the way to the horizon."
        ).defineInRange("minRadius", 96, 0, 512);
        REFLECTION_MAX_RADIUS = BUILDER.comment(
                "Hard ceiling on that reach. It also bounds the cost of a visit:",
                "the passes never look beyond it, whatever the level."
        ).defineInRange("maxRadius", 160, 16, 512);
        // Range 256..20,000,000. The passes stop when the budget runs out and resume on the next
        // visit, so a low value only slows filling and does not lose work.
        REFLECTION_BUDGET = BUILDER.comment(
                "Blocks a single visit may change. The passes stop when the budget",
                "runs out and resume where they left off on the next visit, so the",
                "world fills in over several trips rather than freezing the server",
                "for one."
        ).defineInRange("budget", 2_000_000, 256, 20_000_000);
        REFLECTION_BLOCKS_PER_TICK = BUILDER.comment(
                "Blocks the awakening may change in a single server tick.",
                "Lower this first if the Reflection stutters on arrival: the world",
                "then forms more slowly, but nothing else is lost."
        ).defineInRange("blocksPerTick", 4000, 100, 40000);
        REFLECTION_CHUNKS_PER_TICK = BUILDER.comment(
                "Chunks the awakening may open in a single server tick. Chunks are",
                "force-loaded: the previous version skipped whatever was not already",
                "in memory, which meant the player had to walk away to see the world",
                "change. Loading is the expensive half, hence its own limit."
        ).defineInRange("chunksPerTick", 4, 1, 64);
        REFLECTION_CLAIM_LIMIT = BUILDER.comment(
                "How many block positions the player may claim before the ledger is",
                "declared full. Placing or breaking a block claims its position, for",
                "good: the mod never touches it again. Past this limit every pass",
                "stops in that Reflection -- a world that stops growing is a",
                "disappointment, a world that eats a house is a bug."
        ).defineInRange("claimLimit", 200_000, 1000, 4_000_000);
        BUILDER.pop();

        BUILDER.comment("Container sorting buttons").push("sorting");
        ENABLE_SORT_BUTTONS = BUILDER.comment(
                "Shows sorting and transfer buttons to the right of containers.",
                "Turn this off if another sorting mod is already installed."
        ).define("enableSortButtons", true);
        BUILDER.pop();

        // Une section par attribut réglable : échelle et plafond.
        BUILDER.comment(
                "Tuning for the attributes granted by stats, traits and evolutions.",
                "For each: 'scale' multiplies what the mod grants, 'max' bounds the total.",
                "Example: jump_strength.max = 0.05 caps the jump gain, whatever",
                "how far the player has progressed."
        ).push("attributes");
        // Creates one table per tuned attribute, nested as attributes.<key>, with 'scale' and
        // 'max' inside it. The same key string is both the TOML path and the map key, so the
        // helpers must be called with exactly that string. If two entries shared a key, the later
        // put would replace the earlier handle in both maps.
        for (Tunable.TunedAttribute tuned : Tunable.ATTRIBUTES) {
            // The push for each attribute is matched by the pop at the end of the loop body. The
            // next attribute therefore opens beside it inside 'attributes', not inside it.
            BUILDER.push(tuned.key());
            ATTRIBUTE_SCALE.put(tuned.key(), BUILDER.comment(
                    "Multiplier applied to everything the mod grants. 0 disables it.")
                    .defineInRange("scale", 1.0, 0.0, 10.0));
            // The default cap comes from each entry's maxBonus(), while the allowed range is the
            // same 0..10000 for every attribute.
            ATTRIBUTE_CAP.put(tuned.key(), BUILDER.comment(
                    "Maximum total bonus granted by the mod.")
                    .defineInRange("max", tuned.maxBonus(), 0.0, 10000.0));
            BUILDER.pop();
        }
        // Closes 'attributes' once the loop has handled every tuned attribute. If
        // Tunable.ATTRIBUTES is empty, the table is opened and closed with nothing in it.
        BUILDER.pop();

        BUILDER.comment(
                "Effects that apply on their own: night vision, life steal,",
                "regeneration, auto-smelting... Each one switches off independently,",
                "without disabling the trait or ability that carries it."
        ).push("automatic");
        // Uses define without comment(), so these toggles carry only the table's shared comment.
        // The default true matches effectEnabled's fallback for unknown ids, so an effect behaves
        // the same whether or not it is listed here.
        for (String effect : Tunable.AUTOMATIC_EFFECTS) {
            AUTOMATIC_EFFECTS.put(effect, BUILDER.define(effect, true));
        }
        BUILDER.pop();

        BUILDER.comment("Magic bag: storage unlocked through progression").push("satchel");
        SATCHEL_FIRST_ROW_LEVEL = BUILDER.comment(
                "Global level that opens the first row. Below it, the bag stays empty."
        ).defineInRange("firstRowLevel", 5, 0, 1000);
        // With 5 and 12, row n unlocks at 5 + 12 × (n − 1). The range 1..1000 keeps at least one
        // level between rows.
        SATCHEL_LEVELS_PER_ROW = BUILDER.comment(
                "Extra global levels per following row.",
                "With 5 and 12: rows unlock at levels 5, 17, 29, 41 and 53."
        ).defineInRange("levelsPerRow", 12, 1, 1000);
        BUILDER.pop();

        BUILDER.comment("Enemies that react to the player's style").push("threat");
        ENABLE_ADAPTIVE_MOBS = BUILDER.comment(
                "Enables adapted mobs and elites."
        ).define("enableAdaptiveMobs", true);
        ADAPTIVE_CHANCE_BASE = BUILDER.comment(
                "Chance a monster receives an adaptation, for a new player.")
                .defineInRange("adaptiveChanceBase", 0.01, 0.0, 1.0);
        ADAPTIVE_CHANCE_MAX = BUILDER.comment(
                "Same chance for a player at the peak of their progression.")
                .defineInRange("adaptiveChanceMax", 0.05, 0.0, 1.0);
        ELITE_CHANCE_BASE = BUILDER.comment(
                "Chance a monster is an elite, for a new player.")
                .defineInRange("eliteChanceBase", 0.005, 0.0, 1.0);
        ELITE_CHANCE_MAX = BUILDER.comment(
                "Same chance for a player at the peak of their progression.")
                .defineInRange("eliteChanceMax", 0.03, 0.0, 1.0);
        ELITE_HEALTH_FACTOR = BUILDER.comment("Health multiplier for an elite.")
                .defineInRange("eliteHealthFactor", 2.0, 1.0, 20.0);
        ELITE_DAMAGE_BONUS = BUILDER.comment(
                "Damage added to an elite. Deliberately modest:",
                "an elite should take longer to kill, not kill in one hit."
        ).defineInRange("eliteDamageBonus", 2.0, 0.0, 100.0);
        BUILDER.pop();

        BUILDER.comment("Nemesis: a personal enemy that learns from the player").push("nemesis");
        ENABLE_NEMESIS = BUILDER.comment("Enables the Nemesis system.").define("enableNemesis", true);
        // Range 0..10000 on the KILLS stat level.
        NEMESIS_KILLS_REQUIRED = BUILDER.comment(
                "KILLS stat level before a presence notices the player.")
                .defineInRange("killsRequired", 30, 0, 10000);
        NEMESIS_BIRTH_CHANCE = BUILDER.comment(
                "Chance per monster killed that a Nemesis is born once the threshold is met.")
                .defineInRange("birthChance", 0.02, 0.0, 1.0);
        NEMESIS_RETURN_CHANCE = BUILDER.comment(
                "Chance per monster killed that the Nemesis returns.")
                .defineInRange("returnChance", 0.03, 0.0, 1.0);
        NEMESIS_HEALTH_FACTOR = BUILDER.comment("Health multiplier for the Nemesis, on top of the elite bonus.")
                .defineInRange("healthFactor", 1.8, 1.0, 20.0);
        NEMESIS_DAMAGE_BONUS = BUILDER.comment("Damage added to the Nemesis.")
                .defineInRange("damageBonus", 3.0, 0.0, 100.0);
        BUILDER.pop();

        BUILDER.comment("Full moon gift: a hidden offer of three abilities").push("moon");
        ENABLE_MOON_GIFT = BUILDER.comment("Enables the full moon gift.").define("enableMoonGift", true);
        MOON_LOOK_PITCH = BUILDER.comment(
                "Maximum look pitch that triggers the offer.",
                "-35 means you must look up by at least 35 degrees.",
                "The moon's exact position is not computed: Minecraft does not expose it",
                "at all, and a rough azimuth test would make the offer impossible to find."
        ).defineInRange("lookPitch", -35.0, -90.0, 0.0);
        BUILDER.pop();

        BUILDER.comment("Smelting speed: effect of the CRAFTING stat").push("crafting");
        ENABLE_CRAFTING_SPEED = BUILDER.comment(
                "The CRAFTING stat speeds up nearby furnaces."
        ).define("enableCraftingSpeed", true);
        CRAFTING_SPEED_PER_LEVEL = BUILDER.comment(
                "Fraction of smelting time saved per level.",
                "0.006 means -60% at level 100, so roughly two and a half times faster."
        ).defineInRange("speedPerLevel", 0.006, 0.0, 1.0);
        CRAFTING_SPEED_MIN_FACTOR = BUILDER.comment(
                "Minimum duration, as a fraction of the vanilla time.",
                "Prevents smelting from becoming instant."
        ).defineInRange("minFactor", 0.35, 0.05, 1.0);
        CRAFTING_SPEED_RADIUS = BUILDER.comment(
                "Radius in blocks around the furnace where a player is looked for.",
                "A furnace has no owner: the nearest player is the one that counts."
        ).defineInRange("radius", 16.0, 1.0, 128.0);
        BUILDER.pop();

        // ---------- Monde ----------

        BUILDER.comment("World tweaks").push("world");
        MOB_LOOT_MULTIPLIER = BUILDER.comment(
                "Multiplier for mob drops. 1.0 disables the effect.")
                .defineInRange("mobLootMultiplier", 4.0, 1.0, 64.0);
        // The range already stops at 99, so any value the spec accepts stays within the game's
        // limit quoted at its define.
        MAX_STACK_SIZE = BUILDER.comment(
                "Stack size applied to stackable items.",
                "Minecraft hard-caps this at 99: above that, the component would be rejected.",
                "64 restores vanilla behaviour."
        ).defineInRange("maxStackSize", 99, 1, 99);
        MANA_POTION_DROP_CHANCE = BUILDER.comment("Chance a hostile mob drops a mana potion.")
                .defineInRange("manaPotionDropChance", 0.06, 0.0, 1.0);
        BUILDER.pop();

        // ---------- Affichage ----------

        BUILDER.comment("Display. Per-player settings live in evolution-client.toml").push("display");
        // Global display switches. Its table comment points per-player settings to a separate
        // client file.
        SHOW_NOTIFICATIONS = BUILDER.comment("Shows unlock notifications.").define("showNotifications", true);
        PARTICLE_INTENSITY = BUILDER.comment(
                "Multiplier for the particle count of unlock effects.",
                "0.0 removes them, 2.0 doubles them. Lower this on a busy server."
        ).defineInRange("particleIntensity", 1.0, 0.0, 3.0);
        DEBUG_MODE = BUILDER.comment("Logs every stat gain. Very noisy, development only.")
                .define("debugMode", false);
        BUILDER.pop();

        // Built last, after every define and after each push has been popped. Options defined
        // after this call would not belong to SPEC.
        SPEC = BUILDER.build();
    }

    /** Un effet absent de la configuration est considéré comme actif. */
    public static boolean effectEnabled(String id) {
        // Looks the id up exactly. A null handle means the id was never in
        // Tunable.AUTOMATIC_EFFECTS, and the short-circuit returns true without calling get().
        var v = AUTOMATIC_EFFECTS.get(id);
        return v == null || v.get();
    }

    public static double attributeScale(String key) {
        // A missing key gives 1.0, the multiplicative identity, so an attribute outside
        // Tunable.ATTRIBUTES is granted unscaled. A scale of 0 in the file disables the attribute,
        // as stated at its define.
        var v = ATTRIBUTE_SCALE.get(key);
        return v == null ? 1.0 : v.get();
    }

    public static double attributeCap(String key) {
        var v = ATTRIBUTE_CAP.get(key);
        // Returns Double.MAX_VALUE for an unknown key. A comparison such as Math.min(bonus, cap)
        // then leaves any finite bonus unchanged.
        return v == null ? Double.MAX_VALUE : v.get();
    }

    /**
     * No instances, since every member of this class is static.
     */
    private Config() {}
}
