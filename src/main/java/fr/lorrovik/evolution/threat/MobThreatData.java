/*
 * Holds one mob's threat state as an immutable value: adaptations, elite affixes, the elite flag
 * and the nemesis owner. The constructor stores both sets as unmodifiable copies, so each change
 * goes through the with and as methods, which build a new instance. damageReduction folds
 * adaptations and the ARMORED affix into one capped fraction, and CODEC writes the sets as lists
 * and rebuilds them on load.
 */
package fr.lorrovik.evolution.threat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The threat data a single mob carries: its adaptations, its elite
 * affixes, and its nemesis status (default {@link #EMPTY}).
 *
 * @param adaptations  learned resistances
 * @param affixes      elite affixes (empty for plain mobs)
 * @param elite        {@code true} once promoted
 * @param nemesisOwner owner's UUID (empty when not a nemesis)
 */
public record MobThreatData(
        Set<MobAdaptation> adaptations,
        Set<EliteAffix> affixes,
        boolean elite,
        String nemesisOwner) {

    /**
     * Untouched state; the constructor turns its empty enum sets into Collections.emptySet, and
     * isPlain is true for it.
     */
    public static final MobThreatData EMPTY = new MobThreatData(
            EnumSet.noneOf(MobAdaptation.class), EnumSet.noneOf(EliteAffix.class), false, "");

    /**
     * Sets are written as lists and rebuilt through EnumSet, with an empty list handled apart
     * because EnumSet.copyOf throws on an empty collection that is not an EnumSet; missing fields
     * fall back to the plain defaults.
     */
    public static final Codec<MobThreatData> CODEC = RecordCodecBuilder.create(i -> i.group(
            MobAdaptation.CODEC.listOf().optionalFieldOf("adaptations", List.of())
                    .forGetter(d -> List.copyOf(d.adaptations())),
            EliteAffix.CODEC.listOf().optionalFieldOf("affixes", List.of())
                    .forGetter(d -> List.copyOf(d.affixes())),
            Codec.BOOL.optionalFieldOf("elite", false).forGetter(MobThreatData::elite),
            Codec.STRING.optionalFieldOf("nemesis_owner", "").forGetter(MobThreatData::nemesisOwner)
    ).apply(i, (adaptations, affixes, elite, owner) -> new MobThreatData(
            adaptations.isEmpty() ? EnumSet.noneOf(MobAdaptation.class) : EnumSet.copyOf(adaptations),
            affixes.isEmpty() ? EnumSet.noneOf(EliteAffix.class) : EnumSet.copyOf(affixes),
            elite, owner)));

    public MobThreatData {
        // Copies into an EnumSet before wrapping, so later changes to the caller's set don't leak
        // in and iteration follows enum declaration order; empty input skips copyOf, which would
        // throw on an empty plain collection.
        adaptations = adaptations.isEmpty() ? Collections.emptySet()
                : Collections.unmodifiableSet(EnumSet.copyOf(adaptations));
        affixes = affixes.isEmpty() ? Collections.emptySet()
                : Collections.unmodifiableSet(EnumSet.copyOf(affixes));
    }

    /** The default state of every untouched mob. */
    public boolean isPlain() {
        return adaptations.isEmpty() && affixes.isEmpty() && !elite && nemesisOwner.isEmpty();
    }

    public boolean isNemesis() {
        return !nemesisOwner.isEmpty();
    }

    public boolean has(MobAdaptation adaptation) {
        return adaptations.contains(adaptation);
    }

    public boolean has(EliteAffix affix) {
        return affixes.contains(affix);
    }

    /**
     * Combined incoming-damage reduction against a style, capped so no
     * stack of immunities makes a mob unkillable.
     */
    public float damageReduction(CombatStyle style) {
        // Adds each adaptation that counters the style, plus ARMORED against every style, then
        // 0.15 for the ARMORED affix. Example: MELEE_RESISTANT, ARMORED and the ARMORED affix
        // against MELEE give 0.30 + 0.20 + 0.15 = 0.65, capped to 0.60; against RANGED only 0.20 +
        // 0.15 = 0.35.
        float total = 0f;
        for (MobAdaptation adaptation : adaptations) {
            if (adaptation.counters() == style || adaptation == MobAdaptation.ARMORED) {
                total += adaptation.damageReduction();
            }
        }
        if (affixes.contains(EliteAffix.ARMORED)) total += 0.15f;
        return Math.min(0.60f, total);
    }

    /** Compendium/HUD labels (affixes, then adaptations). */
    public List<String> labels() {
        List<String> out = new ArrayList<>();
        // Affix keys come first, each group in enum declaration order.
        for (EliteAffix affix : affixes) out.add(affix.translationKey());
        for (MobAdaptation adaptation : adaptations) out.add(adaptation.translationKey());
        return out;
    }

    // --- Transitions --------------------------------------------------------

    public MobThreatData withAdaptation(MobAdaptation adaptation) {
        // A stored empty set is Collections.emptySet, which EnumSet.copyOf rejects, so an empty
        // EnumSet is copied instead; adding an adaptation already present leaves the set
        // unchanged.
        EnumSet<MobAdaptation> next = EnumSet.copyOf(
                adaptations.isEmpty() ? EnumSet.noneOf(MobAdaptation.class) : adaptations);
        next.add(adaptation);
        return new MobThreatData(next, affixes, elite, nemesisOwner);
    }

    public MobThreatData withAffix(EliteAffix affix) {
        EnumSet<EliteAffix> next = EnumSet.copyOf(
                affixes.isEmpty() ? EnumSet.noneOf(EliteAffix.class) : affixes);
        next.add(affix);
        return new MobThreatData(adaptations, next, elite, nemesisOwner);
    }

    public MobThreatData asElite() {
        return new MobThreatData(adaptations, affixes, true, nemesisOwner);
    }

    /**
     * Also sets elite to true, so a nemesis always counts as elite; an empty owner string leaves
     * isNemesis false.
     */
    public MobThreatData asNemesisOf(String owner) {
        return new MobThreatData(adaptations, affixes, true, owner);
    }
}
