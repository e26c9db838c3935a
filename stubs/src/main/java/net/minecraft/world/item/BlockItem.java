// Stand-in for Minecraft 1.21.1: BlockItem, written for this mod from its callers.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item of a block: building it makes it the block's item (Block.asItem). */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String getDescriptionId() {
        return super.getDescriptionId().replaceFirst("^item\\.", "block.");
    }
}
