// Stand-in for Minecraft 1.21.1: CropBlock, written for this mod from its callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** A crop takes bone meal; no growth stages are kept here, so it is never fully grown. */
public class CropBlock extends Block implements BonemealableBlock {
    public CropBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isValidBonemealTarget(LevelAccessor level, BlockPos pos, BlockState state) {
        return true;
    }
}
