// Stand-in for Minecraft 1.21.1: BonemealableBlock, written for this mod from its callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public interface BonemealableBlock {
    /** Whether bone meal used on this block is taken (the game checks it after BonemealEvent). */
    boolean isValidBonemealTarget(LevelAccessor level, BlockPos pos, BlockState state);
}
