package fr.lorrovik.evolution.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.threat.CombatProfile;
import fr.lorrovik.evolution.threat.CombatStyle;
import fr.lorrovik.evolution.threat.Nemesis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All Evolution state of a single player.
 *
 * <p>Three concerns coexist:</p>
 * <ul>
 *   <li>Meta stats: level, unlocked traits (passive buffs).</li>
 *   <li>Evolutions: unlocked forms + active form (body transformations).</li>
 *   <li>Runtime counters such as per-action XP saturation, kept in memory only.</li>
 * </ul>
 */
public class PlayerEvolutionData {

    /**
     * Used as the codec default for "current" and as the form both resets return to.
     */
    public static final String DEFAULT_EVOLUTION = "human";

    /** Number of slots that can be bound to an ability. */
    public static final int SLOT_COUNT = 6;

    /**
     * Persisted fields are grouped into sub-records so the main codec stays within the
     * component limit of a single codec group.
     */
    private record AbilityBundle(
            List<String> slots, Map<String, Integer> cooldowns, Map<String, Integer> levels,
            Map<String, Float> xp, List<String> granted, List<String> toggles) {
        /**
         * Codec default when "abilities" is absent; the restoring constructor then keeps the
         * pre-filled empty slots.
         */
        static final AbilityBundle EMPTY =
                new AbilityBundle(List.of(), Map.of(), Map.of(), Map.of(), List.of(), List.of());
        static final Codec<AbilityBundle> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.listOf().optionalFieldOf("slots", List.of()).forGetter(AbilityBundle::slots),
                Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("cooldowns", Map.of())
                        .forGetter(AbilityBundle::cooldowns),
                Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("levels", Map.of())
                        .forGetter(AbilityBundle::levels),
                Codec.unboundedMap(Codec.STRING, Codec.FLOAT).optionalFieldOf("xp", Map.of())
                        .forGetter(AbilityBundle::xp),
                Codec.STRING.listOf().optionalFieldOf("granted", List.of()).forGetter(AbilityBundle::granted),
                Codec.STRING.listOf().optionalFieldOf("toggles", List.of()).forGetter(AbilityBundle::toggles)
        ).apply(i, AbilityBundle::new));
    }

    private record Chronicle(List<String> history, CombatProfile combat, Nemesis nemesis) {
        /**
         * Codec default for a save without "chronicle": no history, an empty combat profile and no
         * nemesis.
         */
        static final Chronicle EMPTY = new Chronicle(List.of(), CombatProfile.EMPTY, Nemesis.NONE);
        static final Codec<Chronicle> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.listOf().optionalFieldOf("history", List.of()).forGetter(Chronicle::history),
                CombatProfile.CODEC.optionalFieldOf("combat", CombatProfile.EMPTY).forGetter(Chronicle::combat),
                Nemesis.CODEC.optionalFieldOf("nemesis", Nemesis.NONE).forGetter(Chronicle::nemesis)
        ).apply(i, Chronicle::new));
    }

    private record Legacy(List<String> mutations, Map<String, Integer> prestige, int ascensions) {
        /**
         * Codec default for a save without "legacy": no mutations or prestige, and zero
         * ascensions.
         */
        static final Legacy EMPTY = new Legacy(List.of(), Map.of(), 0);
        static final Codec<Legacy> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.listOf().optionalFieldOf("mutations", List.of()).forGetter(Legacy::mutations),
                Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("prestige", Map.of()).forGetter(Legacy::prestige),
                Codec.INT.optionalFieldOf("ascensions", 0).forGetter(Legacy::ascensions)
        ).apply(i, Legacy::new));
    }

    /** Persistent snapshot codec. */
    public static final Codec<PlayerEvolutionData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Codec.DOUBLE).optionalFieldOf("stats", Map.of()).forGetter(PlayerEvolutionData::statsAsMap),
            Codec.unboundedMap(Codec.STRING, Codec.DOUBLE).optionalFieldOf("statXp", Map.of())
                    .forGetter(d -> Map.copyOf(d.statXp)),
            Codec.STRING.listOf().optionalFieldOf("traits", List.of()).forGetter(d -> List.copyOf(d.unlockedTraits)),
            Codec.STRING.listOf().optionalFieldOf("evolutions", List.of()).forGetter(d -> List.copyOf(d.unlockedEvolutions)),
            Codec.STRING.optionalFieldOf("current", DEFAULT_EVOLUTION).forGetter(d -> d.currentEvolution),
            Codec.STRING.listOf().optionalFieldOf("biomes", List.of()).forGetter(d -> List.copyOf(d.visitedBiomes)),
            Codec.STRING.listOf().optionalFieldOf("synergies", List.of()).forGetter(d -> List.copyOf(d.activeSynergies)),
            Codec.LONG.optionalFieldOf("playTicks", 0L).forGetter(d -> d.playTicks),
            Codec.BOOL.optionalFieldOf("welcomed", false).forGetter(d -> d.welcomed),
            Codec.unboundedMap(Codec.STRING, Codec.LONG).optionalFieldOf("lastGain", Map.of())
                    .forGetter(d -> Map.copyOf(d.lastGainTick)),
            Codec.FLOAT.optionalFieldOf("mana", -1.0f).forGetter(d -> d.mana),
            AbilityBundle.CODEC.optionalFieldOf("abilities", AbilityBundle.EMPTY).forGetter(d -> new AbilityBundle(
                    List.copyOf(d.abilitySlots), Map.copyOf(d.abilityCooldowns), Map.copyOf(d.abilityLevels),
                    Map.copyOf(d.abilityXp), List.copyOf(d.grantedAbilities), List.copyOf(d.activeToggles))),
            Codec.LONG.optionalFieldOf("lastMoonGiftDay", -1L).forGetter(d -> d.lastMoonGiftDay),
            Chronicle.CODEC.optionalFieldOf("chronicle", Chronicle.EMPTY).forGetter(d -> new Chronicle(
                    List.copyOf(d.evolutionHistory), d.combatProfile, d.nemesis)),
            Legacy.CODEC.optionalFieldOf("legacy", Legacy.EMPTY).forGetter(d -> new Legacy(
                    List.copyOf(d.mutations), Map.copyOf(d.prestige), d.ascensions))
    ).apply(i, (st, sxp, tr, ev, cur, bio, syn, pt, wel, lg, mn, ab, mg, ch, leg) ->
            new PlayerEvolutionData(st, sxp, tr, ev, cur, bio, syn, pt, wel, lg, mn, ab, mg, ch, leg)));

    // ---- Persistent data ----
    private final EnumMap<EvolutionStat, Double> stats = new EnumMap<>(EvolutionStat.class);
    private final Map<String, Double> statXp = new HashMap<>();
    /**
     * Insertion order is kept, so the saved list round-trips in unlock order.
     */
    private final Set<String> unlockedTraits = new LinkedHashSet<>();
    private final Set<String> unlockedEvolutions = new LinkedHashSet<>();
    /** Ordered history of evolutions, without consecutive duplicates. */
    private final List<String> evolutionHistory = new ArrayList<>();
    private final Set<String> mutations = new LinkedHashSet<>();
    /** Per-stat rebirth ranks: a prestiged stat restarts from zero but its cap is raised. */
    private final Map<String, Integer> prestige = new HashMap<>();
    /** Number of ascensions performed. */
    private int ascensions;
    /** Evaluations since the last advancement check (runtime only). */
    private transient int evaluationsSinceAdvancementCheck;
    /** Recorded combat styles of this player. */
    private CombatProfile combatProfile = CombatProfile.EMPTY;
    /** This player's rival. */
    private Nemesis nemesis = Nemesis.NONE;
    /**
     * A plain HashSet, so the saved biome list has no defined order.
     */
    private final Set<String> visitedBiomes = new HashSet<>();
    private final Set<String> activeSynergies = new LinkedHashSet<>();
    /** Bound abilities keyed by slot (index 0..SLOT_COUNT-1); "" = empty slot. */
    private final List<String> abilitySlots = new ArrayList<>(java.util.List.of("", "", "", "", "", ""));
    private String currentEvolution = DEFAULT_EVOLUTION;
    private long playTicks;
    private boolean welcomed;
    /**
     * -1 marks mana as not yet initialised; see manaInitialised().
     */
    private float mana = -1f;

    // ---- Persistent ability state ----
    /** One-time abilities already granted. */
    private final Set<String> grantedAbilities = new LinkedHashSet<>();
    /** Last in-game day that rolled a moon gift (persisted). */
    private long lastMoonGiftDay = -1L;
    /** Level (upgrade tier) per one-time ability. */
    private final Map<String, Integer> abilityLevels = new HashMap<>();
    /** XP banked into each ability's next upgrade. */
    private final Map<String, Float> abilityXp = new HashMap<>();

    // ---- Runtime data (mostly not persisted) ----
    private final transient Map<String, Double> saturation = new HashMap<>();
    /**
     * Like the other transient fields, this is never given to the codec and starts empty after
     * every load.
     */
    private final transient Map<String, Long> lastActionTick = new HashMap<>();
    /** Remaining cooldown per ability (persisted). */
    private final Map<String, Integer> abilityCooldowns = new HashMap<>();
    /** Play tick of the last XP gain per stat (persisted). */
    private final Map<String, Long> lastGainTick = new HashMap<>();
    /** Spatial action history per stat, kept in memory. */
    private final transient Map<String, List<long[]>> spatialHistory = new HashMap<>();
    /** Hints already sent to the player (runtime). */
    private final transient Set<String> hintsSent = new HashSet<>();
    /** Buffered XP gains per stat, awaiting flush. */
    private final transient Map<String, Double> pendingGains = new HashMap<>();
    /** Passive-ability tick counters (runtime). */
    private final transient Map<String, Integer> passiveCounters = new HashMap<>();
    /** Toggle abilities that are currently ON (saved through the ability bundle). */
    private final transient Set<String> activeToggles = new HashSet<>();
    /** Moon-gift choices awaiting the player's pick (runtime only). */
    private final transient List<String> pendingMoonGift = new ArrayList<>();
    /** Last known position (movement tracking). */
    private transient double lastX = Double.NaN;
    private transient double lastY = Double.NaN;
    private transient double lastZ = Double.NaN;
    private transient int ticksSinceEvaluation;
    /** Whether game data changed since the last save. */
    private transient boolean dirty = true;
    /** Whether a join setup has been requested (not persisted). */
    private transient boolean pendingJoin;
    /** Reason for the pending join setup, or null. */
    private transient String pendingJoinReason;

    public PlayerEvolutionData() {
        for (EvolutionStat stat : EvolutionStat.values()) {
            stats.put(stat, 0.0);
        }
    }

    /** Restoration constructor used by the codec. */
    private PlayerEvolutionData(Map<String, Double> rawStats, Map<String, Double> statXp,
                                 List<String> traits, List<String> evolutions, String current,
                                 List<String> biomes, List<String> synergies, long playTicks, boolean welcomed,
                                 Map<String, Long> lastGain, float mana, AbilityBundle abilities,
                                 long lastMoonGiftDay, Chronicle chronicle, Legacy legacy) {
        // Pre-fills every stat at 0.0 so stats missing from the save still have an entry.
        this();
        rawStats.forEach((id, lvl) -> {
            EvolutionStat stat = EvolutionStat.byId(id);
            // Ids that byId does not resolve are dropped rather than kept as raw strings.
            if (stat != null) stats.put(stat, lvl);
        });
        this.statXp.putAll(statXp);
        this.unlockedTraits.addAll(traits);
        this.unlockedEvolutions.addAll(evolutions);
        this.visitedBiomes.addAll(biomes);
        this.activeSynergies.addAll(synergies);
        this.currentEvolution = current;
        this.playTicks = playTicks;
        this.welcomed = welcomed;
        this.lastGainTick.putAll(lastGain);
        this.mana = mana;
        this.lastMoonGiftDay = lastMoonGiftDay;
        // Legacy (mutations / prestige / ascension count)
        this.mutations.addAll(legacy.mutations());
        this.prestige.putAll(legacy.prestige());
        this.ascensions = legacy.ascensions();
        // Chronicle (history + combat profile + nemesis)
        this.evolutionHistory.addAll(chronicle.history());
        this.combatProfile = chronicle.combat();
        this.nemesis = chronicle.nemesis();
        // Slots are overwritten in place: the constructor pre-filled the empty slots,
        // so appending would grow the list on each round-trip
        for (int i = 0; i < SLOT_COUNT && i < abilities.slots().size(); i++) {
            // A saved list longer than SLOT_COUNT is cut off, and a shorter one leaves the
            // remaining slots "".
            abilitySlots.set(i, abilities.slots().get(i));
        }
        abilityCooldowns.putAll(abilities.cooldowns());
        abilityLevels.putAll(abilities.levels());
        abilityXp.putAll(abilities.xp());
        grantedAbilities.addAll(abilities.granted());
        // activeToggles is transient, but it is restored here and encoded through the ability
        // bundle. Only the codec decides what is saved; transient matters only to Java
        // serialization.
        activeToggles.addAll(abilities.toggles());
    }

    /**
     * Only stats above zero are written. A stat left out of the save reloads as 0.0, because the
     * restoring constructor starts from the no-arg constructor's full zero map.
     */
    private Map<String, Double> statsAsMap() {
        Map<String, Double> out = new HashMap<>();
        stats.forEach((stat, lvl) -> {
            if (lvl > 0) {
                out.put(stat.id(), lvl);
            }
        });
        return out;
    }

    public double get(EvolutionStat stat) {
        return stats.getOrDefault(stat, 0.0);
    }

    public void set(EvolutionStat stat, double value) {
        // Clamps to [0, cap], then floors. With a cap of 100, a value of 123.7 stores 100, 42.9
        // stores 42 and -5 stores 0. XP toward the next level is reset in every case.
        double cap = maxLevel(stat);
        double clamped = Math.max(0, Math.min(cap, value));
        stats.put(stat, Math.floor(clamped));
        statXp.put(stat.id(), 0.0);
        dirty = true;
    }

    // ---- Prestige ----

    /** This stat's level cap: its base cap plus prestige rank times the per-prestige bonus. */
    public double maxLevel(EvolutionStat stat) {
        double base = stat.isSpecial()
                ? Config.HARD_CAP.get() : Config.SOFT_CAP.get();
        // For example, with a base cap of 100, a bonus of 25 and rank 2, the cap is 150.
        return base + prestigeRank(stat) * Config.PRESTIGE_CAP_BONUS.get();
    }

    public int prestigeRank(EvolutionStat stat) {
        return prestige.getOrDefault(stat.id(), 0);
    }

    public int totalPrestige() {
        int total = 0;
        for (int rank : prestige.values()) total += rank;
        return total;
    }

    /** Rank-up: +1 prestige, level and XP reset. */
    public void addPrestige(EvolutionStat stat) {
        // merge starts an unranked stat at 1, and the level drops to 0 under the new, higher cap.
        prestige.merge(stat.id(), 1, Integer::sum);
        stats.put(stat, 0.0);
        statXp.put(stat.id(), 0.0);
        dirty = true;
    }

    // ---- Prestige capstone (ascension) ----

    public int ascensions() { return ascensions; }

    /** Increments and returns the evaluations since the last advancement check. */
    public int bumpEvaluationsSinceAdvancementCheck() { return ++evaluationsSinceAdvancementCheck; }

    public void resetAdvancementCheck() { evaluationsSinceAdvancementCheck = 0; }

    /** Wipes stats, traits, evolutions, synergies and history back to human. Visited biomes,
     *  play ticks, the welcome flag, prestige, mutations and ability data survive. */
    public void resetForAscension() {
        // As in reset(), every stat key stays at 0.0, so allStats() still lists each stat.
        stats.replaceAll((s, v) -> 0.0);
        statXp.clear();
        unlockedTraits.clear();
        unlockedEvolutions.clear();
        activeSynergies.clear();
        evolutionHistory.clear();
        currentEvolution = DEFAULT_EVOLUTION;
        mana = -1f;
        pendingGains.clear();
        activeToggles.clear();
        dirty = true;
    }

    /** Increments the ascension count. */
    public void addAscension() { ascensions++; dirty = true; }

    /** XP currently accumulated towards the next level of this stat. */
    public double statXp(EvolutionStat stat) {
        return statXp.getOrDefault(stat.id(), 0.0);
    }

    /** Sets a stat's level and XP directly. */
    public void setStatProgress(EvolutionStat stat, int level, double xp) {
        // Unlike set(), the level is neither clamped to maxLevel nor floored; only XP is kept
        // non-negative.
        stats.put(stat, (double) level);
        statXp.put(stat.id(), Math.max(0.0, xp));
        dirty = true;
    }

    public Map<EvolutionStat, Double> allStats() {
        return stats;
    }

    public int globalLevel() {
        double sum = 0;
        for (double lvl : stats.values()) {
            sum += lvl;
        }
        // This is the mean over every stat constant, rounded half up. A level sum of 25 across 6
        // stats gives 4.17, which rounds to 4.
        return (int) Math.round(sum / EvolutionStat.values().length);
    }

    // ---- Traits ----

    public Set<String> traits() {
        // Live set: adding to or removing from it directly does not set dirty; addTrait and
        // removeTrait do.
        return unlockedTraits;
    }

    public boolean hasTrait(String id) {
        return unlockedTraits.contains(id);
    }

    public boolean addTrait(String id) {
        boolean added = unlockedTraits.add(id);
        if (added) dirty = true;
        return added;
    }

    public boolean removeTrait(String id) {
        boolean removed = unlockedTraits.remove(id);
        if (removed) dirty = true;
        return removed;
    }

    // ---- Threat model: nemesis + combat profile ----

    public Nemesis nemesis() { return nemesis; }

    public void setNemesis(Nemesis value) {
        this.nemesis = value;
        dirty = true;
    }

    public CombatProfile combatProfile() { return combatProfile; }

    /** Records one combat event into the profile. */
    public void recordCombat(CombatStyle style, float amount) {
        combatProfile = combatProfile.with(style, amount);
    }

    // ---- Chronicle: evolution history ----

    public java.util.List<String> evolutionHistory() { return evolutionHistory; }

    /** Appends an evolution to the history if it isn't the most recent entry. */
    public void recordEvolutionInHistory(String id) {
        // Only an immediate repeat is skipped: A, B, A is kept as three entries.
        if (evolutionHistory.isEmpty() || !evolutionHistory.get(evolutionHistory.size() - 1).equals(id)) {
            evolutionHistory.add(id);
            dirty = true;
        }
    }

    // ---- Evolutions ----

    public Set<String> evolutions() {
        return unlockedEvolutions;
    }

    public boolean hasEvolution(String id) {
        return unlockedEvolutions.contains(id);
    }

    public boolean addEvolution(String id) {
        boolean added = unlockedEvolutions.add(id);
        if (added) dirty = true;
        return added;
    }

    public String currentEvolution() {
        return currentEvolution;
    }

    public void setCurrentEvolution(String id) {
        this.currentEvolution = id;
        dirty = true;
    }

    // ---- Mutations ----

    public Set<String> mutations() {
        // Read-only view, so additions go through addMutation and set dirty.
        return Collections.unmodifiableSet(mutations);
    }

    public boolean hasMutation(String id) {
        return mutations.contains(id);
    }

    public boolean addMutation(String id) {
        if (mutations.add(id)) {
            dirty = true;
            return true;
        }
        return false;
    }

    // ---- Synergies ----

    public Set<String> synergies() {
        return activeSynergies;
    }

    /** Replaces the active synergy set (synergies are re-evaluated, not accumulated). */
    public void setSynergies(Set<String> ids) {
        // Set equality compares contents, so re-evaluating the same synergies leaves dirty
        // untouched.
        if (!activeSynergies.equals(ids)) {
            activeSynergies.clear();
            activeSynergies.addAll(ids);
            dirty = true;
        }
    }

    // ---- Biomes ----

    public Set<String> visitedBiomes() {
        return visitedBiomes;
    }

    public boolean visitBiome(String id) {
        boolean isNew = visitedBiomes.add(id);
        if (isNew) dirty = true;
        return isNew;
    }

    // ---- Active ability slots ----

    /** Live backing list of bound ability ids, index = slot. Not an independent snapshot. */
    public List<String> abilitySlots() {
        return abilitySlots;
    }

    public String slot(int index) {
        // An out-of-range index reads as an empty slot instead of throwing.
        return index < 0 || index >= abilitySlots.size() ? "" : abilitySlots.get(index);
    }

    /** Binds an ability to a slot, clearing the ability from any other slot (no duplicates). */
    public void setSlot(int index, String abilityId) {
        // An out-of-range index is ignored without marking anything dirty.
        if (index < 0 || index >= SLOT_COUNT) return;
        for (int i = 0; i < abilitySlots.size(); i++) {
            // Keeps each ability in at most one slot. Binding "fireball" to slot 2 while slot 0
            // holds it leaves slot 0 as "".
            if (i != index && abilitySlots.get(i).equals(abilityId)) {
                abilitySlots.set(i, "");
            }
        }
        // A null id is stored as "" so the codec's List.copyOf, which rejects null elements, can
        // still encode the slots. A null id also never matches an existing slot in the loop above,
        // so no other slot is cleared.
        abilitySlots.set(index, abilityId == null ? "" : abilityId);
        dirty = true;
    }

    // ---- Other runtime / counter maps (exposed by reference) ----

    public Map<String, Double> saturation() {
        return saturation;
    }

    public Map<String, Long> lastActionTick() {
        return lastActionTick;
    }

    public Map<String, Integer> abilityCooldowns() { return abilityCooldowns; }

    public long lastGain(EvolutionStat stat) {
        // A stat that never gained XP reads as tick 0.
        return lastGainTick.getOrDefault(stat.id(), 0L);
    }

    public void markGain(EvolutionStat stat) {
        // Stores the current play tick, not world time, so it stays comparable with playTicks()
        // across sessions.
        lastGainTick.put(stat.id(), playTicks);
    }

    public void addPendingGain(EvolutionStat stat, double amount) {
        // Gains for the same stat accumulate until the caller clears the map.
        pendingGains.merge(stat.id(), amount, Double::sum);
    }

    public Map<String, Double> pendingGains() { return pendingGains; }

    public Map<String, Integer> passiveCounters() { return passiveCounters; }

    // ---- One-time abilities + growth XP ----

    public Set<String> grantedAbilities() { return grantedAbilities; }

    public boolean hasGranted(String abilityId) { return grantedAbilities.contains(abilityId); }

    public void grantAbility(String abilityId) {
        if (grantedAbilities.add(abilityId)) dirty = true;
    }

    public long lastMoonGiftDay() { return lastMoonGiftDay; }

    public void setLastMoonGiftDay(long day) {
        lastMoonGiftDay = day;
        dirty = true;
    }

    public List<String> pendingMoonGift() { return pendingMoonGift; }

    public void setPendingMoonGift(List<String> choices) {
        // Copies the choices, so later changes to the caller's list are not seen here. Runtime
        // only, so dirty is not set.
        pendingMoonGift.clear();
        pendingMoonGift.addAll(choices);
    }

    public boolean isToggleOn(String abilityId) { return activeToggles.contains(abilityId); }

    public void setToggle(String abilityId, boolean on) {
        boolean changed = on ? activeToggles.add(abilityId) : activeToggles.remove(abilityId);
        if (changed) dirty = true;
    }

    public Set<String> activeToggles() { return activeToggles; }

    // ---- Mana pool ----

    public float mana() { return mana; }

    public void setMana(float value) {
        // Only a real change marks the data dirty.
        if (this.mana != value) {
            this.mana = value;
            dirty = true;
        }
    }

    /** Whether mana has been initialised (a negative value means not yet). */
    public boolean manaInitialised() { return mana >= 0f; }

    public int abilityLevel(String abilityId) { return abilityLevels.getOrDefault(abilityId, 0); }

    public float abilityXp(String abilityId) { return abilityXp.getOrDefault(abilityId, 0f); }

    public void setAbilityProgress(String abilityId, int level, float xp) {
        abilityLevels.put(abilityId, level);
        abilityXp.put(abilityId, xp);
        dirty = true;
    }

    public List<long[]> spatialHistory(String stat) {
        // The first lookup for a stat creates and stores an empty list, so callers may append to
        // the result.
        return spatialHistory.computeIfAbsent(stat, key -> new ArrayList<>());
    }

    public Set<String> hintsSent() {
        return hintsSent;
    }

    public long playTicks() {
        return playTicks;
    }

    public void incrementPlayTicks() {
        playTicks++;
    }

    public boolean welcomed() {
        return welcomed;
    }

    public void setWelcomed(boolean value) {
        this.welcomed = value;
        dirty = true;
    }

    // ---- Movement tracking (runtime) ----

    public double lastX() {
        return lastX;
    }

    public double lastY() {
        return lastY;
    }

    public double lastZ() {
        return lastZ;
    }

    public void setLastPosition(double x, double y, double z) {
        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;
    }

    public boolean hasLastPosition() {
        // The three coordinates are only set together, so X alone tells whether a position was
        // recorded.
        return !Double.isNaN(lastX);
    }

    public int ticksSinceEvaluation() {
        return ticksSinceEvaluation;
    }

    public void bumpEvaluationTimer() {
        ticksSinceEvaluation++;
    }

    public void resetEvaluationTimer() {
        ticksSinceEvaluation = 0;
    }

    public void requestJoinSetup(String toggleReason) {
        pendingJoin = true;
        // A null reason keeps any reason set by an earlier request.
        if (toggleReason != null) {
            pendingJoinReason = toggleReason;
        }
    }

    /**
     * The reason and the pending flag are consumed separately; taking one leaves the other
     * untouched.
     */
    public String takeJoinReason() {
        String reason = pendingJoinReason;
        pendingJoinReason = null;
        return reason;
    }

    public boolean consumeJoinSetup() {
        boolean pending = pendingJoin;
        pendingJoin = false;
        return pending;
    }

    // ---- Save flag ----

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    /**
     * For callers that mutate the live collections returned above, which do not set the flag
     * themselves.
     */
    public void markDirty() {
        this.dirty = true;
    }

    /** Resets progression and runtime state. Prestige, mutations, ascensions, evolution history,
     *  combat profile and nemesis are kept. */
    public void reset() {
        // Keeps every stat key at 0.0, so allStats() still lists each stat after a reset.
        stats.replaceAll((s, v) -> 0.0);
        statXp.clear();
        unlockedTraits.clear();
        unlockedEvolutions.clear();
        visitedBiomes.clear();
        activeSynergies.clear();
        abilityCooldowns.clear();
        lastGainTick.clear();
        saturation.clear();
        lastActionTick.clear();
        spatialHistory.clear();
        hintsSent.clear();
        pendingGains.clear();
        passiveCounters.clear();
        activeToggles.clear();
        pendingMoonGift.clear();
        grantedAbilities.clear();
        lastMoonGiftDay = -1L;
        // Slots are blanked in place; the list always keeps SLOT_COUNT entries.
        for (int i = 0; i < abilitySlots.size(); i++) abilitySlots.set(i, "");
        currentEvolution = DEFAULT_EVOLUTION;
        playTicks = 0L;
        welcomed = false;
        mana = -1f;
        abilityLevels.clear();
        abilityXp.clear();
        dirty = true;
    }
}
