package fr.lorrovik.evolution.content.altar;

import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.items.EquipmentKind;
import fr.lorrovik.evolution.items.ItemLevelManager;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.world.item.ItemStack;

/**
 * Rules of a level transfer between two items of the same equipment kind. A part of the source's
 * levels is lost, reduced by Arcane and the Magirite's tier. Pure helpers shared by the transfer
 * and its preview.
 */
public final class LevelTransfer {
    /** Loss fraction before the Arcane and Magirite reductions. */
    public static final double BASE_LOSS = 0.80D;
    /** Lowest possible loss fraction. */
    public static final double MIN_LOSS = 0.15D;
    /** Loss reduction granted by each point of Arcane. */
    private static final double LOSS_PER_ARCANE = 0.005D;
    /** Loss reduction granted per Magirite tier. */
    private static final double LOSS_PER_TIER = 0.06D;

    private LevelTransfer() {}

    /** Fraction of the source levels lost in this transfer, for the given Magirite and progression. */
    public static double lossFraction(PlayerEvolutionData data, Magirite magirite) {
        // With Arcane 20 and tier 3: 0.80 - 0.10 - 0.18 = 0.52.
        double loss = BASE_LOSS
                - data.get(EvolutionStat.ARCANE) * LOSS_PER_ARCANE
                - magirite.tier() * LOSS_PER_TIER;
        // An item keeps at most 85% of its source levels, however high Arcane and tier are.
        return Math.max(MIN_LOSS, loss);
    }

    /** Levels actually gained from transferring from a source of the given level. */
    public static int transferred(PlayerEvolutionData data, Magirite magirite, int sourceLevel) {
        if (sourceLevel <= 0) {
            return 0;
        }
        // Rounds down: 10 levels at a 0.52 loss give floor(4.8) = 4.
        return (int) Math.floor(sourceLevel * (1.0D - lossFraction(data, magirite)));
    }

    /** Whether the transfer is allowed and would gain at least one level. */
    public static boolean canTransfer(PlayerEvolutionData data, Magirite magirite,
                                      ItemStack source, ItemStack target) {
        // The same stack cannot be both source and target.
        if (source.isEmpty() || target.isEmpty() || source == target) {
            return false;
        }
        EquipmentKind kind = EquipmentKind.of(source);
        // Both items must share a non-null equipment kind.
        if (kind == null || kind != EquipmentKind.of(target)) {
            return false;
        }
        int level = ItemLevelManager.levelOf(source);
        // Low-level sources can round down to zero; such transfers are refused rather than wasting
        // fuel.
        return level > 0 && transferred(data, magirite, level) > 0;
    }
}
