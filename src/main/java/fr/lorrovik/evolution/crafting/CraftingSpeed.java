package fr.lorrovik.evolution.crafting;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Speeds up recipe processing with the nearest player's Crafting progression: each Crafting point
 * shortens the crafting time by a fixed fraction of the vanilla time, down to a floor.
 */
public final class CraftingSpeed {
    private CraftingSpeed() {}

    /** Returns the adjusted crafting time for a recipe processed around the given position. */
    public static int adjust(Level level, BlockPos pos, int vanillaTime) {
        // The time is unchanged on the client, when disabled, or without a level.
        if (level == null || level.isClientSide() || !Config.ENABLE_CRAFTING_SPEED.get()) {
            return vanillaTime;
        }
        double radius = Config.CRAFTING_SPEED_RADIUS.get();
        // Searches from the block's centre.
        Player player = level.getNearestPlayer(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D,
                radius, false);
        if (player == null) {
            return vanillaTime;
        }
        // A fractional Crafting stat is truncated to whole points.
        int crafting = (int) EvolutionData.of(player).get(EvolutionStat.CRAFTING);
        if (crafting <= 0) {
            return vanillaTime;
        }
        // With 10 points at 0.02 per point the factor is 0.8, unless the configured minimum is
        // higher.
        double factor = Math.max(Config.CRAFTING_SPEED_MIN_FACTOR.get(),
                1.0D - crafting * Config.CRAFTING_SPEED_PER_LEVEL.get());
        // 200 at factor 0.8 gives 160; the result is never below 1.
        return Math.max(1, (int) Math.round(vanillaTime * factor));
    }
}
