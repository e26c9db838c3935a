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

    /** The mixin target: its 3 is the column height the mixin replaces; nothing grows here. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int maxHeight = 3;
    }
}
