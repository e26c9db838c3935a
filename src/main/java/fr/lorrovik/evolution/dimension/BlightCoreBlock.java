package fr.lorrovik.evolution.dimension;

import fr.lorrovik.evolution.anchor.AnchorBlock;
import fr.lorrovik.evolution.anchor.AnchorKind;
import fr.lorrovik.evolution.anchor.SpawnWard;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Putrid Core, a trophy of the Blight. Placed by a player, it is recorded
 * as a CORE anchor and silences every natural spawn within BLIGHT_CORE_RADIUS
 * (see {@link SpawnWard#isSilenced}).
 */
public class BlightCoreBlock extends AnchorBlock {

	public BlightCoreBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public AnchorKind kind() {
		return AnchorKind.CORE;
	}

	/**
	 * The anchor is recorded by the parent. The spawn cache is then dropped, so the new core
	 * silences at once, as breaking one stops it at once.
	 */
	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state,
		@Nullable LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		SpawnWard.invalidate();
	}
}
