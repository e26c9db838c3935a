// Stand-in for Minecraft 1.21.1: StandingAndWallBlockItem, written for this mod from its callers.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** One item for a block placed standing and its wall variant. */
public class StandingAndWallBlockItem extends BlockItem {
    private final Block wallBlock;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Item.Properties properties, Direction attachmentDirection) {
        super(block, properties);
        this.wallBlock = wallBlock;
        BY_BLOCK.put(wallBlock, this);
    }

    /** On the side of a block: the wall variant, facing away from it. On a top or bottom face: standing. */
    @Override
    protected BlockState getPlacementState(UseOnContext context) {
        Direction face = context.getClickedFace();
        if (face.getAxis() == Direction.Axis.Y) return super.getPlacementState(context);
        BlockState wall = wallBlock.defaultBlockState();
        return wall.hasProperty(BlockStateProperties.HORIZONTAL_FACING) ? wall.setValue(BlockStateProperties.HORIZONTAL_FACING, face) : wall;
    }
}
