package fr.lorrovik.evolution.threat;

import com.mojang.serialization.Codec;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

/**
 * A mob's adaptation against a player fighting style. Resistant
 * adaptations reduce the matching style's damage.
 */
public enum MobAdaptation implements StringRepresentable {

    /** Counters a melee player: resistance to melee damage. */
    MELEE_RESISTANT("melee_resistant", CombatStyle.MELEE, ChatFormatting.GRAY),
    /** Counters a ranged player: resistance to ranged damage. */
    RANGED_RESISTANT("ranged_resistant", CombatStyle.RANGED, ChatFormatting.GREEN),
    /** Counters a magic player: resistance to magic damage. */
    MAGIC_RESISTANT("magic_resistant", CombatStyle.MAGIC, ChatFormatting.LIGHT_PURPLE),
    /** Answers a ranged player; no damage reduction. */
    FAST("fast", CombatStyle.RANGED, ChatFormatting.AQUA),
    /** Thick hide: lower resistance applied against every style. */
    ARMORED("armored", CombatStyle.MELEE, ChatFormatting.WHITE),
    /** Answers a magic player; no damage reduction. */
    REGENERATING("regenerating", CombatStyle.MAGIC, ChatFormatting.RED);

    /**
     * Decodes by the serialized id, which must stay stable for stored adaptations.
     */
    public static final Codec<MobAdaptation> CODEC =
            StringRepresentable.fromValues(MobAdaptation::values);

    private final String id;
    /**
     * Each adaptation answers exactly one style. For ARMORED this matters only to against(),
     * because MobThreatData applies ARMORED against every style.
     */
    private final CombatStyle counters;
    private final ChatFormatting colour;

    MobAdaptation(String id, CombatStyle counters, ChatFormatting colour) {
        this.id = id;
        this.counters = counters;
        this.colour = colour;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    /** The player style this adaptation specifically answers. */
    public CombatStyle counters() {
        return counters;
    }

    public ChatFormatting colour() {
        return colour;
    }

    /** Damage-reduction fraction when this adaptation is present. */
    public float damageReduction() {
        return switch (this) {
            // Only the three resistant kinds and ARMORED reduce damage. FAST and REGENERATING fall
            // to 0.
            case MELEE_RESISTANT, RANGED_RESISTANT, MAGIC_RESISTANT -> 0.30f;
            case ARMORED -> 0.20f;
            default -> 0f;
        };
    }

    public String translationKey() {
        return "evolution.adaptation." + id;
    }

    /** All adaptations that answer the given player style. */
    public static MobAdaptation[] against(CombatStyle style) {
        // A style can map to several adaptations in declaration order. RANGED yields
        // RANGED_RESISTANT and FAST, MELEE yields MELEE_RESISTANT and ARMORED, and UNKNOWN yields
        // an empty array.
        return Arrays.stream(values())
                .filter(a -> a.counters == style)
                .toArray(MobAdaptation[]::new);
    }
}
