// Stand-in for Minecraft 1.21.1: SugarCaneBlock, written for this mod from its callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Sugar cane: the target of the mod's height mixin. */
public class SugarCaneBlock extends Block {
    public SugarCaneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Grows one block into the air above while the column is shorter than 3. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!level.isEmptyBlock(pos.above())) return;
        int height = 1;
        while (level.getBlockState(pos.below(height)).is(this)) height++;
        if (height < 3) {
            level.setBlockAndUpdate(pos.above(), defaultBlockState());
        }
    }
}
