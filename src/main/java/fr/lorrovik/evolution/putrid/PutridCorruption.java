package fr.lorrovik.evolution.putrid;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.dimension.BlightDimension;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The spread rules that turn natural dirt into rot.
 */
public final class PutridCorruption {
    /**
     * Block light at or above which an outbreak seed cannot take.
     */
    public static final int LIGHT_THRESHOLD = 8;

    /** Spread attempts on each random tick. */
    private static final int ATTEMPTS = 4;

    private PutridCorruption() {
    }

    /**
     * Whether this rot block pushes further from where it stands.
     *
     * <p>A block at {@link PutridSoilBlock#MAX_SPREAD} does not.</p>
     */
    public static boolean canSpread(BlockState state) {
        // The instanceof test must come first. getValue on a state without SPREAD throws, so a
        // non-rot state answers false without reading it.
        return state.getBlock() instanceof PutridSoilBlock
                && state.getValue(PutridSoilBlock.SPREAD) < PutridSoilBlock.MAX_SPREAD;
    }

    /** Whether a block will take the rot. */
    public static boolean corruptible(BlockState state) {
        // Rot is excluded so that an existing rot block is never overwritten, which would reset
        // its SPREAD to a new depth.
        return state.is(BlockTags.DIRT) && !(state.getBlock() instanceof PutridSoilBlock);
    }

    /**
     * The random tick's work: a few attempts to push the rot outward.
     *
     * @param level  the level to change
     * @param pos    the rot block doing the pushing
     * @param state  its current state, for the spread counter
     * @param random the level's random source
     */
    public static void spread(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // Exhausted rot, at MAX_SPREAD, skips all of its attempts.
        if (!Config.ENABLE_PUTRID.get() || !canSpread(state)) {
            return;
        }

        // Children sit one step deeper than their parent. A source at 14 makes children at 15, and
        // those never push further.
        int next = state.getValue(PutridSoilBlock.SPREAD) + 1;

        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            // Each axis is offset by -1..1, so diagonals and up or down count as well. A roll of
            // 0,0,0 lands on the rot itself and fails corruptible.
            BlockPos target = pos.offset(
                    random.nextInt(3) - 1,
                    random.nextInt(3) - 1,
                    random.nextInt(3) - 1);

            // isLoaded is checked before getBlockState, so spreading never loads a chunk.
            if (!level.isLoaded(target) || !corruptible(level.getBlockState(target))) {
                continue;
            }

            // The Green Ward refuses the rot.
            if (GreenWard.isWarded(level, target)) {
                continue;
            }

            // Two attempts may land on the same target. The second one sees rot and is skipped.
            corrupt(level, target, next);
        }
    }

    /**
     * Turns a block to rot and kills what was standing on it.
     *
     * @param level the level to change
     * @param pos   the block to corrupt
     * @param depth its depth from the run's source
     */
    public static void corrupt(ServerLevel level, BlockPos pos, int depth) {
        // The depth is clamped to the property's range 0..MAX_SPREAD, which setValue would
        // otherwise reject. For example, 20 becomes 15 and -3 becomes 0.
        int spread = Math.min(PutridSoilBlock.MAX_SPREAD, Math.max(0, depth));
        level.setBlockAndUpdate(pos, PutridBlocks.SOIL.get().defaultBlockState()
                .setValue(PutridSoilBlock.SPREAD, spread));

        // What was growing there does not survive being underneath rot.
        BlockPos above = pos.above();
        BlockState plant = level.getBlockState(above);
        if (plant.is(BlockTags.REPLACEABLE_BY_TREES)
                || plant.is(BlockTags.CROPS)
                || plant.is(BlockTags.FLOWERS)
                || plant.is(BlockTags.SAPLINGS)) {
            // Passing false means the destroyed plant drops nothing.
            level.destroyBlock(above, false);
        }
    }

    /**
     * Purification: rot turned back to dirt.
     *
     * @param level the level to change
     * @param pos   the rot block to cure
     */
    public static void purify(ServerLevel level, BlockPos pos) {
        // No check is made that the block is rot; whatever stands here becomes dirt. Callers pass
        // only rot positions.
        level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
        wake(level, pos);
    }

    /**
     * In the Blight, with regrowth enabled, lets exhausted rot next to a
     * cured block spread again.
     */
    private static void wake(ServerLevel level, BlockPos pos) {
        if (!BlightDimension.isBlight(level)
                || !Config.PUTRID_REGROWS.get()) {
            return;
        }

        // All six faces of the cured block are checked, edges and corners excluded.
        for (Direction dir : Direction.values()) {
            BlockPos neighbour = pos.relative(dir);
            if (!level.isLoaded(neighbour)) {
                continue;
            }

            BlockState state = level.getBlockState(neighbour);
            if (state.getBlock() instanceof PutridSoilBlock
                    && state.getValue(PutridSoilBlock.SPREAD) >= PutridSoilBlock.MAX_SPREAD) {
                // The neighbour drops to MAX_SPREAD - 1 so it can push once more. Its children
                // land at MAX_SPREAD and stop, so regrowth stays one ring wide per cure. Flag 2
                // updates clients without notifying neighbours.
                level.setBlock(neighbour, state
                        .setValue(PutridSoilBlock.SPREAD, PutridSoilBlock.MAX_SPREAD - 1), Block.UPDATE_CLIENTS);
            }
        }
    }
}
