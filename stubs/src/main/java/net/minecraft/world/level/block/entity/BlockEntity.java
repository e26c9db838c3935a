// Stand-in for Minecraft 1.21.1: BlockEntity, written for this mod from its callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** Data kept at a block position. */
public abstract class BlockEntity {
    protected final BlockPos worldPosition;

    protected BlockEntity(BlockPos pos) {
        this.worldPosition = pos.immutable();
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }
}
