/*
 * Holds every evolution in two insertion-ordered maps: EVOLUTIONS is the live set that lookups
 * read, and BUILT_IN keeps only the hand-made base that bootstrap fills through add.
 * replaceDataDriven rebuilds the live set from BUILT_IN and then lays the loaded entries over it
 * by id, and validate then prunes live entries whose parent or exclusion ids do not resolve,
 * repeating until a pass removes nothing. bootstrap has to run before any reload, since a reload
 * copies whatever BUILT_IN holds at that moment. validate only touches EVOLUTIONS, so a built-in
 * entry it drops comes back on the next replaceDataDriven.
 */
package fr.lorrovik.evolution.evolutions;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.traits.AttributeBonus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Registre en memoire de toutes les evolutions.
 *
 * <p>Le contenu vient de deux sources :
 * <ul>
 *   <li>{@link #bootstrap()} cree a la main le socle du mod ;</li>
 *   <li>{@link #replaceDataDriven(Collection)} ajoute ou remplace des evolutions
 *       chargees depuis les donnees.</li>
 * </ul>
 *
 * <p>{@link #validate()} ecarte automatiquement les entrees incoherentes (parent
 * ou exclusion inconnus, evolution sans parent hors racine).
 */
public final class EvolutionRegistry {
    /**
     * LinkedHashMap keeps insertion order, so all() yields parents before their children as
     * declared below; put on an existing id replaces the value but keeps the key's first position.
     */
    private static final Map<String, Evolution> EVOLUTIONS = new LinkedHashMap<>();
    /** Resultat du seul socle programmatique. */
    private static final Map<String, Evolution> BUILT_IN = new LinkedHashMap<>();

    /**
     * Only static members; the class is never instantiated.
     */
    private EvolutionRegistry() {
    }

    /**
     * Cree les evolutions du mod. Idempotent : sans effet si deja appele.
     */
    public static void bootstrap() {
        // The guard looks at the live map rather than BUILT_IN, so if replaceDataDriven has
        // already put entries there, this returns early and BUILT_IN stays empty.
        if (!EVOLUTIONS.isEmpty()) {
            return;
        }

        // Racine de l'arbre, sans parent.
        add(new Evolution("human", null, 0, false, List.of(), null, List.of(), List.of()));

        // ---- Branche Athlete (vitesse, endurance) ----------------------------
        add(new Evolution("athlete", "human", 1, false,
                List.of(
                        StatRequirement.of(EvolutionStat.ENDURANCE, 40),
                        StatRequirement.of(EvolutionStat.RUNNING, 35)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.006),
                        AttributeBonus.flat(Attributes.MAX_HEALTH, 2.0)
                ),
                List.of()
        ));

        // Together with wind_runner below, this forms a three-level chain under athlete;
        // EvolutionManager.evaluate's repeat loop lets all three unlock in a single call when the
        // stats allow it.
        add(new Evolution("sprinter", "athlete", 2, false,
                List.of(
                        StatRequirement.of(EvolutionStat.RUNNING, 60),
                        StatRequirement.of(EvolutionStat.AGILITY, 45),
                        StatRequirement.of(EvolutionStat.ENDURANCE, 55)
                ),
                null,
                List.of(AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.012)),
                List.of("dash")
        ));

        // Tier 3 here sits two steps under athlete; the tier is a plain number and nothing in this
        // class checks it against the parent's tier.
        add(new Evolution("wind_runner", "sprinter", 3, false,
                List.of(
                        StatRequirement.of(EvolutionStat.RUNNING, 80),
                        StatRequirement.of(EvolutionStat.AGILITY, 70),
                        StatRequirement.of(EvolutionStat.JUMPING, 60)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.020),
                        AttributeBonus.flat(Attributes.SAFE_FALL_DISTANCE, 4.0)
                ),
                List.of("dash", "wind_step")
        ));

        // Second child of athlete: childrenOf("athlete") returns sprinter then acrobat, following
        // the order of these add calls.
        add(new Evolution("acrobat", "athlete", 2, false,
                List.of(
                        StatRequirement.of(EvolutionStat.JUMPING, 60),
                        StatRequirement.of(EvolutionStat.AGILITY, 55),
                        StatRequirement.of(EvolutionStat.RUNNING, 45)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.SAFE_FALL_DISTANCE, 5.0),
                        AttributeBonus.flat(Attributes.JUMP_STRENGTH, 0.05),
                        AttributeBonus.flat(Attributes.FALL_DAMAGE_MULTIPLIER, -0.25)
                ),
                List.of("dash", "wind_step")
        ));

        // ---- Branche Combattant (melee, consequence) --------------------------
        add(new Evolution("warrior", "human", 1, false,
                List.of(
                        StatRequirement.of(EvolutionStat.MELEE_COMBAT, 40),
                        StatRequirement.of(EvolutionStat.STRENGTH, 35)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.ATTACK_DAMAGE, 1.0),
                        AttributeBonus.flat(Attributes.MAX_HEALTH, 2.0)
                ),
                List.of("ground_slam")
        ));

        // Four requirements; an unlock needs every one of them met, plus the parent warrior
        // already owned, per EvolutionManager.evaluate.
        add(new Evolution("berserker", "warrior", 2, false,
                List.of(
                        StatRequirement.of(EvolutionStat.MELEE_COMBAT, 65),
                        StatRequirement.of(EvolutionStat.DAMAGE_TAKEN, 55),
                        StatRequirement.of(EvolutionStat.DAMAGE_SURVIVED, 45),
                        StatRequirement.of(EvolutionStat.STRENGTH, 55)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.ATTACK_DAMAGE, 2.0),
                        AttributeBonus.flat(Attributes.KNOCKBACK_RESISTANCE, 0.15)
                ),
                List.of("berserk", "ground_slam")
        ));

        // Last step of the warrior branch: human, warrior, berserker, warlord.
        add(new Evolution("warlord", "berserker", 3, false,
                List.of(
                        StatRequirement.of(EvolutionStat.STRENGTH, 80),
                        StatRequirement.of(EvolutionStat.MELEE_COMBAT, 80),
                        StatRequirement.of(EvolutionStat.DAMAGE_SURVIVED, 70)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.ATTACK_DAMAGE, 3.0),
                        AttributeBonus.flat(Attributes.MAX_HEALTH, 4.0),
                        AttributeBonus.flat(Attributes.ARMOR, 2.0)
                ),
                List.of("berserk", "iron_body")
        ));

        // ---- Branche Explorateur (distance, perception) -----------------------
        add(new Evolution("explorer", "human", 1, false,
                List.of(
                        StatRequirement.of(EvolutionStat.EXPLORATION, 40),
                        StatRequirement.of(EvolutionStat.DISTANCE_TRAVELED, 40)
                ),
                null,
                List.of(AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.005)),
                List.of()
        ));

        // The sixth argument, null elsewhere, takes the extra condition built by biomes; here it
        // also requires at least 12 entries in visitedBiomes.
        add(new Evolution("nomad", "explorer", 2, false,
                List.of(
                        StatRequirement.of(EvolutionStat.DISTANCE_TRAVELED, 70),
                        StatRequirement.of(EvolutionStat.EXPLORATION, 65)
                ),
                biomes(12),
                List.of(AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.012)),
                List.of("adrenaline")
        ));

        // Shares the explorer parent with nomad and void_walker, so childrenOf("explorer") returns
        // all three in registry order.
        add(new Evolution("ranger", "explorer", 2, false,
                List.of(
                        StatRequirement.of(EvolutionStat.RANGED_COMBAT, 65),
                        StatRequirement.of(EvolutionStat.EXPLORATION, 55),
                        StatRequirement.of(EvolutionStat.AGILITY, 50)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.008),
                        AttributeBonus.flat(Attributes.LUCK, 1.0)
                ),
                List.of("dash", "predator_vision")
        ));

        // ---- Branche Abyssal (oceans, plongee) --------------------------------
        add(new Evolution("abyssal", "human", 2, false,
                List.of(
                        StatRequirement.of(EvolutionStat.SWIMMING, 70),
                        StatRequirement.of(EvolutionStat.AQUATIC_ADAPTATION, 60)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.WATER_MOVEMENT_EFFICIENCY, 0.4),
                        AttributeBonus.flat(Attributes.OXYGEN_BONUS, 4.0),
                        AttributeBonus.flat(Attributes.SUBMERGED_MINING_SPEED, 0.5)
                ),
                List.of("aquatic_sense")
        ));

        // ---- Branche Mineur (minage, exploration souterraine) -----------------
        add(new Evolution("miner", "human", 1, false,
                List.of(
                        StatRequirement.of(EvolutionStat.MINING, 60),
                        StatRequirement.of(EvolutionStat.UNDERGROUND_EXPOSURE, 55)
                ),
                null,
                List.of(
                        AttributeBonus.percent(Attributes.BLOCK_BREAK_SPEED, 0.20),
                        AttributeBonus.flat(Attributes.MINING_EFFICIENCY, 0.5)
                ),
                List.of()
        ));

        // Child of miner; titan further down depends on it, so losing this entry makes validate
        // drop titan on the following pass.
        add(new Evolution("deep_dweller", "miner", 2, false,
                List.of(
                        StatRequirement.of(EvolutionStat.MINING, 80),
                        StatRequirement.of(EvolutionStat.UNDERGROUND_EXPOSURE, 75),
                        StatRequirement.of(EvolutionStat.PERCEPTION, 50)
                ),
                null,
                List.of(
                        AttributeBonus.percent(Attributes.BLOCK_BREAK_SPEED, 0.35),
                        AttributeBonus.flat(Attributes.ARMOR, 2.0),
                        AttributeBonus.flat(Attributes.LUCK, 1.0)
                ),
                List.of("ground_slam")
        ));

        // ---- Branche Arcaniste (enchantement, potions) ------------------------
        add(new Evolution("alchemist", "human", 1, false,
                List.of(StatRequirement.of(EvolutionStat.ALCHEMY, 60)),
                null,
                List.of(AttributeBonus.flat(Attributes.LUCK, 1.0)),
                List.of("second_wind")
        ));

        // Tier 2 directly under the tier 0 root shows that tiers may skip levels, since problemOf
        // only resolves ids.
        add(new Evolution("arcanist", "human", 2, false,
                List.of(
                        StatRequirement.of(EvolutionStat.ARCANE, 60),
                        StatRequirement.of(EvolutionStat.ENCHANTING, 50)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.LUCK, 2.0),
                        AttributeBonus.flat(Attributes.MAX_HEALTH, 2.0)
                ),
                List.of("predator_vision")
        ));

        // ---- Branche Survivant (degats subis, faim) ---------------------------
        add(new Evolution("survivor", "human", 2, false,
                List.of(
                        StatRequirement.of(EvolutionStat.RESILIENCE, 65),
                        StatRequirement.of(EvolutionStat.HUNGER, 55),
                        StatRequirement.of(EvolutionStat.DAMAGE_SURVIVED, 60)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.MAX_HEALTH, 4.0),
                        AttributeBonus.flat(Attributes.ARMOR_TOUGHNESS, 1.0)
                ),
                List.of("second_wind", "survival_instinct")
        ));

        // ---- Evolutions secretes ----------------------------------------------
        add(new Evolution("leviathan", "abyssal", 3, true,
                List.of(
                        StatRequirement.of(EvolutionStat.SWIMMING, 95),
                        StatRequirement.of(EvolutionStat.AQUATIC_ADAPTATION, 90),
                        StatRequirement.of(EvolutionStat.BIOME_EXPOSURE, 45),
                        StatRequirement.of(EvolutionStat.ENDURANCE, 70)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.WATER_MOVEMENT_EFFICIENCY, 1.0),
                        AttributeBonus.flat(Attributes.OXYGEN_BONUS, 10.0),
                        AttributeBonus.flat(Attributes.MAX_HEALTH, 6.0)
                ),
                List.of("aquatic_sense", "second_wind")
        ));

        // Secret like the rest of this section, so EvolutionManager skips it entirely unless
        // Config.ENABLE_SECRET_EVOLUTIONS is on; its parent is the root itself.
        add(new Evolution("wraith", "human", 3, true,
                List.of(
                        StatRequirement.of(EvolutionStat.PERCEPTION, 85),
                        StatRequirement.of(EvolutionStat.WILLPOWER, 75),
                        StatRequirement.of(EvolutionStat.NETHER_EXPOSURE, 50),
                        StatRequirement.of(EvolutionStat.EXPLORATION, 60)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.015),
                        AttributeBonus.flat(Attributes.LUCK, 2.0)
                ),
                List.of("predator_vision", "wind_step")
        ));

        // Child of survivor, so it can only unlock once survivor is owned, even if its stat
        // thresholds are already met.
        add(new Evolution("immortal", "survivor", 3, true,
                List.of(
                        StatRequirement.of(EvolutionStat.RESILIENCE, 95),
                        StatRequirement.of(EvolutionStat.DAMAGE_SURVIVED, 95),
                        StatRequirement.of(EvolutionStat.KILLS, 80),
                        StatRequirement.of(EvolutionStat.VITALITY, 80)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.MAX_HEALTH, 8.0),
                        AttributeBonus.flat(Attributes.ARMOR, 4.0),
                        AttributeBonus.flat(Attributes.ARMOR_TOUGHNESS, 4.0)
                ),
                List.of("survival_instinct", "iron_body", "second_wind")
        ));

        // A third child of explorer, marked secret, so nearestLocked also ignores it while secret
        // evolutions are disabled.
        add(new Evolution("void_walker", "explorer", 3, true,
                List.of(
                        StatRequirement.of(EvolutionStat.END_EXPOSURE, 80),
                        StatRequirement.of(EvolutionStat.EXPLORATION, 75),
                        StatRequirement.of(EvolutionStat.AGILITY, 60),
                        StatRequirement.of(EvolutionStat.RESILIENCE, 55)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.SAFE_FALL_DISTANCE, 10.0),
                        AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.010),
                        AttributeBonus.flat(Attributes.LUCK, 2.0)
                ),
                List.of("wind_step", "dash")
        ));

        // Deepest chain in the base set: human, miner, deep_dweller, titan, with five thresholds
        // to meet at once.
        add(new Evolution("titan", "deep_dweller", 3, true,
                List.of(
                        StatRequirement.of(EvolutionStat.STRENGTH, 100),
                        StatRequirement.of(EvolutionStat.MINING, 85),
                        StatRequirement.of(EvolutionStat.MELEE_COMBAT, 75),
                        StatRequirement.of(EvolutionStat.DAMAGE_TAKEN, 80),
                        StatRequirement.of(EvolutionStat.ENDURANCE, 85)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.MAX_HEALTH, 10.0),
                        AttributeBonus.flat(Attributes.ATTACK_DAMAGE, 4.0),
                        AttributeBonus.flat(Attributes.KNOCKBACK_RESISTANCE, 0.5),
                        AttributeBonus.percent(Attributes.BLOCK_BREAK_SPEED, 0.50)
                ),
                List.of("ground_slam", "iron_body")
        ));

        // ---- Branche Gardien (PURIFICATION) -----------------------------------
        add(new Evolution("cleanser", "human", 1, false,
                List.of(StatRequirement.of(EvolutionStat.PURIFICATION, 25)),
                null,
                List.of(AttributeBonus.flat(Attributes.MAX_HEALTH, 2.0)),
                List.of()
        ));

        // lifebringer just below lists this entry and arcanist as its two parents, so both are
        // added before it and both must stay registered for it to pass validate.
        add(new Evolution("greenwarden", "cleanser", 2, false,
                List.of(
                        StatRequirement.of(EvolutionStat.PURIFICATION, 55),
                        StatRequirement.of(EvolutionStat.FARMING, 40)
                ),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.MAX_HEALTH, 4.0),
                        AttributeBonus.flat(Attributes.ARMOR, 1.0)
                ),
                List.of()
        ));

        // Forme hybride : elle exige a la fois Gardien vert et Arcaniste.
        add(new Evolution("lifebringer",
                List.of("greenwarden", "arcanist"), 3, EvolutionCategory.GENERAL,
                EvolutionRarity.HYBRID, false,
                List.of(
                        StatRequirement.of(EvolutionStat.PURIFICATION, 85),
                        StatRequirement.of(EvolutionStat.ARCANE, 60)
                ),
                List.of(),
                List.of(),
                List.of(),
                null,
                List.of(
                        AttributeBonus.flat(Attributes.MAX_HEALTH, 6.0),
                        AttributeBonus.percent(Attributes.MOVEMENT_SPEED, 0.04)
                ),
                List.of(),
                List.of()
        ));
    }

    /**
     * Writes both maps, so every base entry is also kept in BUILT_IN for later reloads.
     */
    private static void add(Evolution evolution) {
        // A second add with the same id would silently replace the first definition here and in
        // BUILT_IN.
        EVOLUTIONS.put(evolution.id(), evolution);
        BUILT_IN.put(evolution.id(), evolution);
    }

    /**
     * Recharge l'ensemble des evolutions pilotees par les donnees.
     *
     * <p>On repart du socle programmatique plutot que de la liste courante : une
     * evolution retiree des donnees disparait ainsi du registre.
     */
    public static void replaceDataDriven(Collection<Evolution> loaded) {
        // Clearing first drops any id from a previous load that the new collection no longer
        // contains.
        EVOLUTIONS.clear();
        // Base entries come back in bootstrap order, including any that an earlier validate
        // removed.
        EVOLUTIONS.putAll(BUILT_IN);
        // A loaded entry whose id matches a base one takes its place in the base position; new ids
        // are appended in the collection's order, and among duplicate loaded ids the last one
        // wins.
        for (Evolution evolution : loaded) {
            // Surcharge par identifiant : permet aussi de retoucher une evolution du socle.
            EVOLUTIONS.put(evolution.id(), evolution);
        }
    }

    /** Supprime les evolutions dont les references ne sont pas resolues. */
    public static int validate() {
        // Counts removals over all passes, not only the first.
        int removed = 0;
        // On boucle : ecarter un parent peut invalider ses descendants.
        boolean changed = true;
        // Example: loaded entry a names a missing parent and b names a as parent; if b is checked
        // before a, b passes, a is removed, the second pass removes b, the third finds nothing,
        // and 2 is returned.
        while (changed) {
            changed = false;
            // Iterates a snapshot because removing from the map while walking its values view
            // would throw ConcurrentModificationException; problemOf still reads the live map, so
            // removals earlier in the pass affect later checks.
            for (Evolution evolution : List.copyOf(EVOLUTIONS.values())) {
                // Null means the entry is coherent; otherwise a French reason string that goes
                // into the log.
                String problem = problemOf(evolution);
                if (problem == null) {
                    continue;
                }
                // One error line per dropped entry, with its id and the reason.
                EvolutionMod.LOGGER.error("Evolution ecartee {} : {}", evolution.id(), problem);
                EVOLUTIONS.remove(evolution.id());
                removed++;
                // Any removal forces another full pass, since it may orphan entries already
                // checked in this pass.
                changed = true;
            }
        }
        // Zero when every entry resolved on the first pass.
        return removed;
    }

    /**
     * Returns the first problem found, in order: each parent checked for an unknown id and then
     * for self-reference, then each exclusion id, then the root rule.
     */
    private static String problemOf(Evolution evolution) {
        for (String parent : evolution.parents()) {
            if (!EVOLUTIONS.containsKey(parent)) {
                return "parent inconnu : " + parent;
            }
            // Reached only after containsKey succeeds, which is always the case for a
            // self-reference because the entry itself is in the map.
            if (parent.equals(evolution.id())) {
                return "elle se declare son propre parent";
            }
        }
        // Exclusions only need to name a registered id; nothing else about them is checked here.
        for (String excluded : evolution.exclusions()) {
            if (!EVOLUTIONS.containsKey(excluded)) {
                return "exclusion vers un identifiant inconnu : " + excluded;
            }
        }
        // Seule la racine peut n'avoir aucun parent.
        if (!"human".equals(evolution.id()) && evolution.parents().isEmpty()) {
            return "aucun parent alors qu'elle n'est pas la racine";
        }
        return null;
    }

    // Raccourci pour les conditions sur le nombre de biomes visites.
    private static Predicate<PlayerEvolutionData> biomes(int count) {
        // The count is captured once, but the set is read on every test: with 11 biomes visited it
        // returns false, with 12 true.
        return data -> data.visitedBiomes().size() >= count;
    }

    /**
     * A live view backed by the map, so it reflects later reloads and removals and iterates in
     * insertion order.
     */
    public static Collection<Evolution> all() {
        return EVOLUTIONS.values();
    }

    /**
     * Returns null for an unknown or pruned id; EvolutionManager.updateCurrent skips such ids.
     */
    public static Evolution get(String id) {
        return EVOLUTIONS.get(id);
    }

    /** Evolutions qui ont pour parent l'identifiant donne. */
    public static List<Evolution> childrenOf(String parentId) {
        // Linear scan over every entry; an unknown or childless id gives an empty list.
        List<Evolution> out = new ArrayList<>();
        for (Evolution evolution : EVOLUTIONS.values()) {
            // A multi-parent entry such as lifebringer appears in the result for each of its
            // parents.
            if (evolution.parents().contains(parentId)) {
                out.add(evolution);
            }
        }
        return out;
    }
}
