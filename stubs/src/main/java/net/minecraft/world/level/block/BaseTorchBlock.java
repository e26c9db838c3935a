// Stand-in for Minecraft 1.21.1: BaseTorchBlock, written for this mod from its callers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class BaseTorchBlock extends Block {
    protected BaseTorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
