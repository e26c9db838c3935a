// Stand-in for Minecraft 1.21.1: StandingAndWallBlockItem, written for this mod from its callers.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

/** One item for a block placed standing and its wall variant. */
public class StandingAndWallBlockItem extends BlockItem {
    public StandingAndWallBlockItem(Block block, Block wallBlock, Item.Properties properties, Direction attachmentDirection) {
        super(block, properties);
        BY_BLOCK.put(wallBlock, this);
    }
}
