package fr.lorrovik.evolution.putrid;

import fr.lorrovik.evolution.dimension.BlightRules;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Counts the cleansing of rot and attributes it to Purification.
 *
 * <p>Breaking {@code putrid_soil} by hand scores a full point; a torch's
 * cure a fifth of one.  Both are scaled by the level's purification
 * factor.</p>
 */
@EventBusSubscriber(modid = "evolution")
public final class PurificationTracker {
    /** By hand and by torch. */
    private static final double BY_HAND = 1.0;
    /**
     * The torch credit is paid per converted block. A pass that cures 5 blocks earns 5 × 0.2 =
     * 1.0, the same as one break by hand, before the factor is applied.
     */
    private static final double BY_TORCH = 0.2;

    /** How far a torch's credit reaches, in blocks. */
    private static final double CREDIT_RANGE = 32.0;

    private PurificationTracker() {
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only server-side players who are not in creative score; any other breaker is ignored.
        if (!(event.getPlayer() instanceof ServerPlayer player) || player.isCreative()) {
            return;
        }

        BlockState state = event.getState();
        // Only the rot block itself earns credit. Breaking other swamp blocks gives nothing.
        if (!(state.getBlock() instanceof PutridSoilBlock)) {
            return;
        }

        double factor = BlightRules.purificationFactor(player.level());
        Progression.gain(player, EvolutionStat.PURIFICATION, BY_HAND * factor, "purify_by_hand");
    }

    /**
     * Credits torch purification to the nearest survivor within reach.
     *
     * <p>Nobody in range means nobody is credited.</p>
     *
     * @param level   the level the purification happened in
     * @param pos     where the purification happened
     * @param cleansed how many rot blocks it converted this tick
     */
    public static void onTorchPurified(ServerLevel level, BlockPos pos, int cleansed) {
        // An empty pass returns before the player search, so it costs nothing.
        if (cleansed <= 0) {
            return;
        }

        // The search is centred on the middle of the block, hence the +0.5 on each axis.
        ServerPlayer nearest = (ServerPlayer) level.getNearestPlayer(
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                CREDIT_RANGE,
                false);

        // If the nearest player is in creative, the credit is dropped and is not passed on to the
        // next player.
        if (nearest == null || nearest.isCreative()) {
            return;
        }

        double amount = BY_TORCH * cleansed * BlightRules.purificationFactor(level);
        Progression.gain(nearest, EvolutionStat.PURIFICATION, amount, "purify_by_torch");
    }
}
