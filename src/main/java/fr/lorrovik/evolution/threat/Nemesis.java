package fr.lorrovik.evolution.threat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * A nemesis: a named mob that grows with every encounter.
 *
 * <p>Each recorded encounter levels it up, and once
 * {@code 3 * (stage + 1)} cumulative encounters have accrued it is ready
 * to evolve a stage.</p>
 *
 * @param name       the nemesis name (empty when none)
 * @param entityType the entity-type id
 * @param stage      0..{@link #MAX_STAGE}
 * @param level      grows with encounters and evolutions
 * @param encounters recorded encounters
 * @param defeats    recorded defeats
 * @param counters   the style it currently specialises against
 * @param alive      whether it is currently alive
 */
public record Nemesis(
        String name,
        String entityType,
        int stage,
        int level,
        int encounters,
        int defeats,
        CombatStyle counters,
        boolean alive) {

    /** The "no nemesis" sentinel. */
    public static final Nemesis NONE = new Nemesis("", "", 0, 0, 0, 0, CombatStyle.UNKNOWN, false);

    /**
     * Stored stages outside 0..MAX_STAGE are not rejected on decode; stageKey clamps them.
     */
    public static final int MAX_STAGE = 3;

    /**
     * Missing fields take the NONE values, so an empty record decodes equal to NONE.
     */
    public static final Codec<Nemesis> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("name", "").forGetter(Nemesis::name),
            Codec.STRING.optionalFieldOf("entity", "").forGetter(Nemesis::entityType),
            Codec.INT.optionalFieldOf("stage", 0).forGetter(Nemesis::stage),
            Codec.INT.optionalFieldOf("level", 0).forGetter(Nemesis::level),
            Codec.INT.optionalFieldOf("encounters", 0).forGetter(Nemesis::encounters),
            Codec.INT.optionalFieldOf("defeats", 0).forGetter(Nemesis::defeats),
            CombatStyle.CODEC.optionalFieldOf("counters", CombatStyle.UNKNOWN).forGetter(Nemesis::counters),
            Codec.BOOL.optionalFieldOf("alive", false).forGetter(Nemesis::alive)
    ).apply(i, Nemesis::new));

    public boolean exists() {
        // Existence is keyed on the name alone, and entityType may still be empty.
        return !name.isEmpty();
    }

    /** Language key of the stage prefix. */
    public String stageKey() {
        // The clamp keeps the key within stage.0 to stage.3 even for out-of-range stored stages.
        return "evolution.nemesis.stage." + Math.max(0, Math.min(MAX_STAGE, stage));
    }

    /** Whether enough cumulative encounters accrued to evolve a stage. */
    public boolean readyToEvolve() {
        // Thresholds are cumulative: stage 0 evolves at 3 encounters, stage 1 at 6, and stage 2 at
        // 9. Stage 3 never evolves.
        return stage < MAX_STAGE && encounters >= 3 * (stage + 1);
    }

    /** The next stage up, with five extra levels. */
    public Nemesis evolved() {
        // Encounters are not reset. Stage 0 with 7 encounters evolves to stage 1, which needs 6,
        // so it is immediately ready again.
        return new Nemesis(name, entityType, Math.min(MAX_STAGE, stage + 1), level + 5,
                encounters, defeats, counters, alive);
    }

    /** A fresh encounter: levels up and marks it alive. */
    public Nemesis met(CombatStyle observed) {
        // From the second encounter on, counter the observed style;
        // otherwise keep the standing counter.
        CombatStyle next = encounters + 1 >= 2 ? observed : counters;
        // A fresh nemesis keeps UNKNOWN on its first meeting. From then on the observed style,
        // even UNKNOWN, replaces the counter.
        return new Nemesis(name, entityType, stage, level + 1, encounters + 1, defeats, next, true);
    }

    /** Records a defeat and marks it as not alive. */
    public Nemesis defeated() {
        // A defeat leaves stage and level unchanged.
        return new Nemesis(name, entityType, stage, level, encounters, defeats + 1, counters, false);
    }

    /** Marks it as not alive without recording a defeat. */
    public Nemesis despawned() {
        return new Nemesis(name, entityType, stage, level, encounters, defeats, counters, false);
    }
}
