package fr.lorrovik.evolution.dimension;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A blackened heart of the Blight. The block does nothing by itself: the
 * Heartbearer draws strength from one nearby, and the Lanternback seeks them.
 */
public class BlightHeartBlock extends Block {

	public static final MapCodec<BlightHeartBlock> CODEC = simpleCodec(BlightHeartBlock::new);

	public BlightHeartBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public MapCodec<? extends BlightHeartBlock> codec() {
		return CODEC;
	}
}
