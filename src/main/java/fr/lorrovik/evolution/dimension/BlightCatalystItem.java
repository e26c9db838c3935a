/*
 * Lights a Blight portal when the catalyst is used on a frame block whose clicked face opens onto
 * air or fire. BlightPortal.light does the filling on the server, and one catalyst is used up on
 * success unless the player is creative.
 */
package fr.lorrovik.evolution.dimension;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Right-click a frame with this to light the portal. One is used up per lit
 * portal, except in creative.
 */
public class BlightCatalystItem extends Item {

	public BlightCatalystItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos target = context.getClickedPos();
		// The block next to the clicked face, so clicking the top of a frame at y=64 tests y=65.
		BlockPos inside = target.relative(context.getClickedFace());

		if (!BlightPortal.isFrame(level.getBlockState(target))) {
			return InteractionResult.PASS;
		}

		if (!BlightPortal.isFillable(level.getBlockState(inside))) {
			return InteractionResult.PASS;
		}

		// The client only reports success; the world changes on the server.
		if (level.isClientSide()) {
			return InteractionResult.SUCCESS;
		}

		// A bad frame still returns CONSUME but keeps the catalyst.
		if (!BlightPortal.light(level, inside)) {
			if (context.getPlayer() != null) {
				context.getPlayer().displayClientMessage(Component.translatable("evolution.blight.bad_frame"), true);
			}
			return InteractionResult.CONSUME;
		}

		// With no player the stack still shrinks.
		if (context.getPlayer() == null || !context.getPlayer().isCreative()) {
			context.getItemInHand().shrink(1);
		}
		return InteractionResult.CONSUME;
	}
}
