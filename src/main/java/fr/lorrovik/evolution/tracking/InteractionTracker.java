/*
 * Static gain hooks for crafting, smelting, brewing, drinking potions, breeding, bone meal and
 * right-clicking utility blocks, each feeding fixed or count-scaled amounts into Progression under
 * its own key. EvolutionEvents decides when each hook fires; this class only sets how much each
 * action is worth.
 */
package fr.lorrovik.evolution.tracking;

import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Interactions bénéfiques : fabrication, fusion, alchimie, élevage et usage de blocs
 * utilitaires (tables d'enchantement, alambics, enclumes).
 */
public final class InteractionTracker {
    private InteractionTracker() {}

    public static void onCrafted(ServerPlayer player, int count) {
        // The stack count counts up to 64: one item gives 0.21, and 64 or more gives 0.84.
        double base = 0.2 + Math.min(count, 64) * 0.01;
        Progression.gain(player, EvolutionStat.CRAFTING, base, "craft");
    }

    public static void onSmelted(ServerPlayer player, int count) {
        // Smelting pays more per item than crafting: one item gives 0.262, and 64 gives 1.018.
        double base = 0.25 + Math.min(count, 64) * 0.012;
        Progression.gain(player, EvolutionStat.CRAFTING, base, "smelt");
    }

    public static void onBrewed(ServerPlayer player) {
        // Brewing gives fixed amounts no matter how many potions the stand produced.
        Progression.gain(player, EvolutionStat.ALCHEMY, 0.9, "brew");
        Progression.gain(player, EvolutionStat.ARCANE, 0.3, "brew_arcane");
    }

    public static void onPotionDrunk(ServerPlayer player) {
        // Drinking is worth less than brewing: 0.35 ALCHEMY against 0.9.
        Progression.gain(player, EvolutionStat.ALCHEMY, 0.35, "drink_potion");
        Progression.gain(player, EvolutionStat.ARCANE, 0.15, "drink_potion_arcane");
    }

    public static void onBreed(ServerPlayer player) {
        // Each birth gives the same fixed gain.
        Progression.gain(player, EvolutionStat.BREEDING, 0.7, "breed");
        Progression.gain(player, EvolutionStat.FARMING, 0.2, "breed_farming");
    }

    public static void onBonemeal(ServerPlayer player) {
        Progression.gain(player, EvolutionStat.FARMING, 0.22, "bonemeal");
    }

    /** Usage de blocs utilitaires : la progression vient du bloc utilisé. */
    public static void onUseBlock(ServerPlayer player, BlockState state) {
        // Only the first matching branch applies. A gain comes on every right-click of these
        // blocks, whether or not anything is enchanted, brewed or repaired, and any other block
        // gives nothing.
        if (state.is(Blocks.ENCHANTING_TABLE)) {
            Progression.gain(player, EvolutionStat.ENCHANTING, 0.45, "use_enchanting_table");
            Progression.gain(player, EvolutionStat.ARCANE, 0.3, "use_enchanting_arcane");
        } else if (state.is(Blocks.BREWING_STAND)) {
            Progression.gain(player, EvolutionStat.ALCHEMY, 0.25, "use_brewing_stand");
        } else if (state.is(Blocks.ANVIL) || state.is(Blocks.CHIPPED_ANVIL) || state.is(Blocks.DAMAGED_ANVIL)) {
            // All three anvil damage states count as the same block.
            Progression.gain(player, EvolutionStat.ENCHANTING, 0.2, "use_anvil");
        }
    }
}
