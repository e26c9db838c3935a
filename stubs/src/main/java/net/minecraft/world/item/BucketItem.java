// Stand-in for Minecraft 1.21.1: BucketItem, written for this mod from its callers.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** A bucket holding a fluid. */
public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    /**
     * Pours the fluid against the face of the block the player looks at (into it when it is air or
     * replaceable): the fluid's block goes there and an empty bucket is left, unless creative.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        HitResult hit = player.pick(player.blockInteractionRange(), 0.0F, false);
        if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(stack);
        }
        BlockPos pos = blockHit.getBlockPos();
        if (!canHold(level.getBlockState(pos))) pos = pos.relative(blockHit.getDirection());
        if (!canHold(level.getBlockState(pos))) return InteractionResultHolder.fail(stack);
        level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), 11);
        return InteractionResultHolder.success(player.isCreative() ? stack : new ItemStack(Items.BUCKET));
    }

    private static boolean canHold(BlockState state) {
        return state.isAir() || state.getBlock().properties().replaceable;
    }
}
