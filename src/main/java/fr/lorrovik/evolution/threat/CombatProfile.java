package fr.lorrovik.evolution.threat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * A player's recorded combat behaviour: per-style weighted evidence of
 * how they actually fight.
 *
 * <p>Each recorded engagement adds weight to its style, and a little
 * decay applies to the existing totals each time so the profile adapts
 * when the player changes playstyle.</p>
 *
 * @param melee  accumulated melee weight
 * @param ranged accumulated ranged weight
 * @param magic  accumulated magic weight
 * @param fights number of recorded engagements (confidence gate)
 */
public record CombatProfile(float melee, float ranged, float magic, int fights) {

    /**
     * The codec defaults decode every missing field to this same all-zero state.
     */
    public static final CombatProfile EMPTY = new CombatProfile(0, 0, 0, 0);

    /** A verdict needs at least this many recorded fights. */
    public static final int CONFIDENCE_THRESHOLD = 40;

    /** Multiplier applied to the existing totals on every new hit. */
    private static final float DECAY = 0.985f;

    /**
     * Every field is optional, so partially written data decodes with zeros in the missing fields.
     */
    public static final Codec<CombatProfile> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.optionalFieldOf("melee", 0f).forGetter(CombatProfile::melee),
            Codec.FLOAT.optionalFieldOf("ranged", 0f).forGetter(CombatProfile::ranged),
            Codec.FLOAT.optionalFieldOf("magic", 0f).forGetter(CombatProfile::magic),
            Codec.INT.optionalFieldOf("fights", 0).forGetter(CombatProfile::fights)
    ).apply(i, CombatProfile::new));

    /** Records one engagement of the given style at (raw) impact weight. */
    public CombatProfile with(CombatStyle style, float weight) {
        // Decay scales all three totals before the new weight is added. After n hits old evidence
        // weighs 0.985^n, so 40 hits leave about 0.55 of it.
        float m = melee * DECAY;
        float r = ranged * DECAY;
        float mg = magic * DECAY;
        switch (style) {
            case MELEE -> m += weight;
            case RANGED -> r += weight;
            case MAGIC -> mg += weight;
            // UNKNOWN hits add no weight but still decay the totals and still count as a fight.
            case UNKNOWN -> {}
        }
        // Saturates below Integer.MAX_VALUE so the counter never wraps negative.
        return new CombatProfile(m, r, mg, Math.min(fights + 1, Integer.MAX_VALUE - 1));
    }

    public float total() {
        return melee + ranged + magic;
    }

    /** Share of the total for one style, in {@code [0, 1]}. */
    public float share(CombatStyle style) {
        float total = total();
        // An all-zero profile gives 0 instead of dividing by zero.
        if (total <= 0f) return 0f;
        return switch (style) {
            case MELEE -> melee / total;
            case RANGED -> ranged / total;
            case MAGIC -> magic / total;
            case UNKNOWN -> 0f;
        };
    }

    /**
     * The clear dominant style, or {@link CombatStyle#UNKNOWN} when the
     * profile is too thin or too mixed.
     */
    public CombatStyle dominant() {
        // Below 40 recorded fights the verdict is UNKNOWN whatever the totals.
        if (fights < CONFIDENCE_THRESHOLD || total() <= 0f) return CombatStyle.UNKNOWN;
        // Only a strictly greater total takes the lead, so ties favour MELEE, then RANGED. With
        // melee 5, ranged 3 and magic 2 the share is exactly 0.5, which still yields MELEE.
        CombatStyle best = CombatStyle.MELEE;
        float top = melee;
        if (ranged > top) { best = CombatStyle.RANGED; top = ranged; }
        if (magic > top) { best = CombatStyle.MAGIC; top = magic; }
        // A dominant style must own at least half of all evidence.
        return top / total() >= 0.5f ? best : CombatStyle.UNKNOWN;
    }
}
