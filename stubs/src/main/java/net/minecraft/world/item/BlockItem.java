// Stand-in for Minecraft 1.21.1: BlockItem, written for this mod from its callers.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/** The item of a block: building it makes it the block's item (Block.asItem). */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    /**
     * Places the block against the clicked face (into the clicked block when that one is air or
     * replaceable) and posts BlockEvent.EntityPlaceEvent (cancelled, the old block is put back); then
     * tells the block who placed it and uses up one item unless the player is creative.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!canReplace(level.getBlockState(pos))) pos = pos.relative(context.getClickedFace());
        BlockState state = getPlacementState(context);
        BlockState replaced = level.getBlockState(pos);
        if (state == null || !canReplace(replaced) || !level.setBlock(pos, state, 11)) {
            return InteractionResult.FAIL;
        }
        Player player = context.getPlayer();
        if (!level.isClientSide() && NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player)).isCanceled()) {
            level.setBlock(pos, replaced, 11);
            return InteractionResult.FAIL;
        }
        ItemStack stack = context.getItemInHand();
        state.getBlock().setPlacedBy(level, pos, state, player, stack);
        if (player == null || !player.getAbilities().instabuild) stack.shrink(1);
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    /** The state placed for this use. */
    protected BlockState getPlacementState(UseOnContext context) {
        return block.defaultBlockState();
    }

    private static boolean canReplace(BlockState state) {
        return state.isAir() || state.getBlock().properties().replaceable;
    }

    @Override
    public String getDescriptionId() {
        return super.getDescriptionId().replaceFirst("^item\\.", "block.");
    }
}
