/*
 * Keeps a fixed set of mutations in a map keyed by id and fills it on first use. The `get`, `all`
 * and `roll` methods each call `bootstrap` first, so callers never need to set it up. Every bonus
 * is a flat attribute modifier. `roll` makes a weighted random pick among the mutations the player
 * does not own yet.
 */
package fr.lorrovik.evolution.mutation;

import fr.lorrovik.evolution.traits.AttributeBonus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MutationRegistry {

    /**
     * Insertion order sets the order `roll` walks the candidates, and so which mutation each
     * random number maps to.
     */
    private static final Map<String, Mutation> MUTATIONS = new LinkedHashMap<>();

    private MutationRegistry() {}

    public static void bootstrap() {
        // A filled map means setup already ran, so repeated calls return at once.
        if (!MUTATIONS.isEmpty()) {
            return;
        }

        // ===== Pures — rares (poids faible) =====
        add("deep_lungs", Mutation.Kind.BOON, 3, bonus(Attributes.OXYGEN_BONUS, 2.0));
        add("keen_eyes", Mutation.Kind.BOON, 3, bonus(Attributes.LUCK, 2.0));
        add("iron_marrow", Mutation.Kind.BOON, 2, bonus(Attributes.MAX_HEALTH, 4.0));
        add("ember_blood", Mutation.Kind.BOON, 3, bonus(Attributes.BURNING_TIME, -0.35));
        add("wide_step", Mutation.Kind.BOON, 4, bonus(Attributes.STEP_HEIGHT, 0.5));

        // ===== Echanges =====
        add("dense_bones", Mutation.Kind.DOUBLE_EDGED, 8,
                bonus(Attributes.ARMOR, 3.0), bonus(Attributes.MOVEMENT_SPEED, -0.01));
        add("hollow_frame", Mutation.Kind.DOUBLE_EDGED, 8,
                bonus(Attributes.MOVEMENT_SPEED, 0.014), bonus(Attributes.MAX_HEALTH, -4.0));
        add("overclocked_heart", Mutation.Kind.DOUBLE_EDGED, 7,
                bonus(Attributes.ATTACK_DAMAGE, 2.0), bonus(Attributes.ARMOR, -2.0));
        add("thick_hide", Mutation.Kind.DOUBLE_EDGED, 7,
                bonus(Attributes.ARMOR_TOUGHNESS, 4.0), bonus(Attributes.ATTACK_SPEED, -0.3));
        add("restless_sinew", Mutation.Kind.DOUBLE_EDGED, 7,
                bonus(Attributes.ATTACK_SPEED, 0.4), bonus(Attributes.ATTACK_DAMAGE, -1.0));
        add("stone_grip", Mutation.Kind.DOUBLE_EDGED, 6,
                bonus(Attributes.MINING_EFFICIENCY, 3.0), bonus(Attributes.JUMP_STRENGTH, -0.02));

        // ===== Malus pur =====
        add("brittle_frame", Mutation.Kind.BANE, 4, bonus(Attributes.ARMOR_TOUGHNESS, -3.0));
    }

    /**
     * The id is both the map key and the record field, so a second call with the same id replaces
     * the earlier entry.
     */
    private static void add(String id, Mutation.Kind kind, int weight, AttributeBonus... bonuses) {
        MUTATIONS.put(id, new Mutation(id, kind, weight, List.of(bonuses)));
    }

    /**
     * ADD_VALUE adds the amount as is, so a negative amount lowers the attribute.
     */
    private static AttributeBonus bonus(Holder<Attribute> attribute, double amount) {
        return new AttributeBonus(attribute, amount, AttributeModifier.Operation.ADD_VALUE);
    }

    public static Mutation get(String id) {
        bootstrap();
        return MUTATIONS.get(id);
    }

    public static Collection<Mutation> all() {
        bootstrap();
        // The values view of the map is returned rather than a copy.
        return MUTATIONS.values();
    }

    /**
     * Tire une mutation au sort, ponderee par sa rarete, parmi celles que le
     * joueur ne possede pas encore. Retourne null si rien n'est obtenable.
     */
    public static Mutation roll(RandomSource random, Set<String> owned) {
        bootstrap();
        List<Mutation> candidates = new ArrayList<>();
        // With nothing owned, the weights add up to 15 for boons, 43 for trade-offs and 4 for the
        // bane, so 62 in total.
        int total = 0;
        for (Mutation mutation : MUTATIONS.values()) {
            if (!owned.contains(mutation.id())) {
                candidates.add(mutation);
                total += mutation.weight();
            }
        }
        // Returning here keeps `nextInt` from being called with a bound of 0, which would throw.
        if (candidates.isEmpty()) {
            return null;
        }
        // Each mutation wins with chance weight/total. With total 62 and pick 5, deep_lungs brings
        // pick to 2 and keen_eyes brings it to -1, so keen_eyes is returned.
        int pick = random.nextInt(total);
        for (Mutation mutation : candidates) {
            pick -= mutation.weight();
            if (pick < 0) {
                return mutation;
            }
        }
        return candidates.get(candidates.size() - 1);
    }
}
