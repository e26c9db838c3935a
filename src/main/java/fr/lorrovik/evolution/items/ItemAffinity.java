package fr.lorrovik.evolution.items;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.Map;

/**
 * How well a player is suited to each family of equipment. A warlord grows steel
 * faster than a ranger does; a miner learns tools faster than a berserker.
 *
 * <p>Affinity is a multiplier on the item-experience gained, so doing what you are
 * good at is rewarded while experimenting with other equipment still works.</p>
 */
public final class ItemAffinity {

    /** Per-evolution bias. Unlisted evolutions are neutral (1.0). */
    private static final Map<EquipmentKind, Map<String, Double>> BY_EVOLUTION = Map.of(
            EquipmentKind.TOOL, Map.of("miner", 0.4, "deep_dweller", 0.6, "titan", 0.8),
            EquipmentKind.MELEE, Map.of("warrior", 0.4, "berserker", 0.6, "warlord", 0.8, "immortal", 0.5, "titan", 0.5),
            EquipmentKind.RANGED, Map.of("ranger", 0.6, "wraith", 0.5, "explorer", 0.2),
            EquipmentKind.ARMOR, Map.of("survivor", 0.5, "immortal", 0.8, "warlord", 0.4, "abyssal", 0.2));

    /** Traits that grant a flat bonus in one family. */
    private static final Map<EquipmentKind, Map<String, Double>> BY_TRAIT = Map.of(
            EquipmentKind.TOOL, Map.of("skilled_miner", 0.15, "lumberjack", 0.1, "cave_dweller", 0.1),
            EquipmentKind.MELEE, Map.of("fighter", 0.1, "duelist", 0.15, "predator", 0.1, "strong_arms", 0.1),
            EquipmentKind.RANGED, Map.of("marksman", 0.2, "focused", 0.1),
            EquipmentKind.ARMOR, Map.of("iron_body", 0.15, "hardy", 0.1, "tough_skin", 0.1));

    private ItemAffinity() {}

    /** Returns the factor applied to item-experience for this player and family (always &ge; 1.0). */
    public static double multiplier(PlayerEvolutionData data, EquipmentKind kind) {
        // When affinity is disabled or the stack has no group, the result is the neutral factor.
        if (!Config.ENABLE_ITEM_AFFINITY.get() || kind == null) return 1.0;

        // Only the current evolution counts. For example, a warlord holding MELEE equipment starts
        // at 0.8.
        double bonus = BY_EVOLUTION.getOrDefault(kind, Map.of()).getOrDefault(data.currentEvolution(), 0.0);

        Map<String, Double> traits = BY_TRAIT.getOrDefault(kind, Map.of());
        // Traits stack additively. Every listed value is positive, so the result can never drop
        // below 1.0.
        for (Map.Entry<String, Double> e : traits.entrySet()) {
            if (data.hasTrait(e.getKey())) bonus += e.getValue();
        }
        // For example, a miner with skilled_miner and lumberjack using a TOOL gets 0.4 + 0.15 +
        // 0.1 = 0.65, so the factor is 1.65.
        return 1.0 + bonus;
    }
}
