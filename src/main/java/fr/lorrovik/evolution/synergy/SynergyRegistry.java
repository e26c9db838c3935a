/*
 * Holds every synergy in one static map keyed by id, filled once by bootstrap and read through all
 * and get. Each entry pairs three stat thresholds with one or two attribute bonuses that apply
 * while all three hold. SynergyManager.evaluate walks all() in the order entries were added here,
 * so that order also sets the order of its newly activated list. Until bootstrap has run the map
 * is empty, so an evaluation finds nothing active and stores an empty active set on the player.
 */
package fr.lorrovik.evolution.synergy;

import fr.lorrovik.evolution.evolutions.StatRequirement;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.traits.AttributeBonus;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * All registered synergies, in registration order.
 */
public final class SynergyRegistry {

    /**
     * Shared by every caller for the life of the class; insertion order is kept, and a repeated id
     * keeps its first position while its value is replaced.
     */
    private static final Map<String, Synergy> SYNERGIES = new LinkedHashMap<>();

    private SynergyRegistry() {}

    /**
     * Registers the built-in synergies; run it before any evaluation or lookup, since until then
     * evaluation finds no synergies and get returns null for every id.
     */
    public static void bootstrap() {
        // Makes repeated calls do nothing: add is private and only called below, so a non-empty
        // map means the catalogue is already built.
        if (!SYNERGIES.isEmpty()) return;

        // The acrobat: high agility + jumping + running.
        add("swift_wind", List.of(
                StatRequirement.of(EvolutionStat.AGILITY, 60),
                StatRequirement.of(EvolutionStat.JUMPING, 60),
                StatRequirement.of(EvolutionStat.RUNNING, 60)
        ), List.of(
                AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.01),
                AttributeBonus.flat(Attributes.SAFE_FALL_DISTANCE, 2.0)
        ));

        // The diver: swimming + endurance + aquatic adaptation.
        add("abyss_walker", List.of(
                StatRequirement.of(EvolutionStat.SWIMMING, 60),
                StatRequirement.of(EvolutionStat.ENDURANCE, 55),
                StatRequirement.of(EvolutionStat.AQUATIC_ADAPTATION, 55)
        ), List.of(
                AttributeBonus.flat(Attributes.WATER_MOVEMENT_EFFICIENCY, 0.3),
                AttributeBonus.flat(Attributes.OXYGEN_BONUS, 3.0)
        ));

        // The warrior: strength + melee combat + damage survived.
        add("war_machine", List.of(
                StatRequirement.of(EvolutionStat.STRENGTH, 60),
                StatRequirement.of(EvolutionStat.MELEE_COMBAT, 60),
                StatRequirement.of(EvolutionStat.DAMAGE_SURVIVED, 55)
        ), List.of(
                AttributeBonus.flat(Attributes.ATTACK_DAMAGE, 2.0),
                AttributeBonus.flat(Attributes.KNOCKBACK_RESISTANCE, 0.1)
        ));

        // The mage: arcane + enchanting + alchemy.
        add("mystic", List.of(
                StatRequirement.of(EvolutionStat.ARCANE, 55),
                StatRequirement.of(EvolutionStat.ENCHANTING, 50),
                StatRequirement.of(EvolutionStat.ALCHEMY, 50)
        ), List.of(
                AttributeBonus.flat(Attributes.LUCK, 2.0),
                AttributeBonus.flat(Attributes.MAX_HEALTH, 2.0)
        ));

        // The explorer: exploration + travel distance + perception.
        add("pathfinder", List.of(
                StatRequirement.of(EvolutionStat.EXPLORATION, 60),
                StatRequirement.of(EvolutionStat.DISTANCE_TRAVELED, 60),
                StatRequirement.of(EvolutionStat.PERCEPTION, 45)
        ), List.of(
                AttributeBonus.flat(Attributes.MOVEMENT_SPEED, 0.008),
                AttributeBonus.flat(Attributes.LUCK, 1.0)
        ));

        // The miner: mining + strength + underground exposure.
        add("earthshaper", List.of(
                StatRequirement.of(EvolutionStat.MINING, 60),
                StatRequirement.of(EvolutionStat.STRENGTH, 50),
                StatRequirement.of(EvolutionStat.UNDERGROUND_EXPOSURE, 55)
        ), List.of(
                AttributeBonus.percent(Attributes.BLOCK_BREAK_SPEED, 0.25),
                AttributeBonus.flat(Attributes.MINING_EFFICIENCY, 0.5)
        ));

        // The tank: resilience + damage taken + willpower.
        add("unbreakable", List.of(
                StatRequirement.of(EvolutionStat.RESILIENCE, 60),
                StatRequirement.of(EvolutionStat.DAMAGE_TAKEN, 60),
                StatRequirement.of(EvolutionStat.WILLPOWER, 55)
        ), List.of(
                AttributeBonus.flat(Attributes.ARMOR_TOUGHNESS, 3.0),
                AttributeBonus.flat(Attributes.KNOCKBACK_RESISTANCE, 0.2)
        ));

        // The hunter: ranged combat + perception + agility.
        add("hunter", List.of(
                StatRequirement.of(EvolutionStat.RANGED_COMBAT, 55),
                StatRequirement.of(EvolutionStat.PERCEPTION, 50),
                StatRequirement.of(EvolutionStat.AGILITY, 50)
        ), List.of(
                AttributeBonus.flat(Attributes.ATTACK_DAMAGE, 1.0),
                AttributeBonus.flat(Attributes.LUCK, 2.0)
        ));

        // Ascetic: hunger + willpower + vitality.
        add("ascetic", List.of(
                StatRequirement.of(EvolutionStat.HUNGER, 60),
                StatRequirement.of(EvolutionStat.WILLPOWER, 55),
                StatRequirement.of(EvolutionStat.VITALITY, 50)
        ), List.of(
                AttributeBonus.flat(Attributes.MAX_HEALTH, 4.0)
        ));

        // Elemental attuned: fire + cold adaptation + nether exposure.
        add("elemental_born", List.of(
                StatRequirement.of(EvolutionStat.FIRE_ADAPTATION, 50),
                StatRequirement.of(EvolutionStat.COLD_ADAPTATION, 50),
                StatRequirement.of(EvolutionStat.NETHER_EXPOSURE, 40)
        ), List.of(
                AttributeBonus.flat(Attributes.BURNING_TIME, -0.4),
                AttributeBonus.flat(Attributes.ARMOR, 2.0)
        ));
    }

    /**
     * Wraps the lists in a Synergy under the given id; an id used twice replaces the earlier
     * synergy, so ids here must stay distinct or a synergy silently disappears.
     */
    private static void add(String id, List<StatRequirement> reqs, List<AttributeBonus> bonuses) {
        SYNERGIES.put(id, new Synergy(id, reqs, bonuses));
    }

    /**
     * Returns the map's live values view rather than a copy, in registration order; it is empty
     * before bootstrap.
     */
    public static Collection<Synergy> all() {
        return SYNERGIES.values();
    }

    /**
     * Looks up one synergy by id, such as an id held in a player's active set; an unknown id, or
     * any id before bootstrap, gives null.
     */
    public static Synergy get(String id) {
        return SYNERGIES.get(id);
    }
}
