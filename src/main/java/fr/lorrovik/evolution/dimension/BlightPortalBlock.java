package fr.lorrovik.evolution.dimension;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * The lit opening of a Blight portal. Standing in it long enough carries a
 * player to the other side (see {@link BlightPortal}).
 */
public class BlightPortalBlock extends Block {

	/** The axis the opening runs along: X or Z, as set by the frame that was lit. */
	public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

	public static final MapCodec<BlightPortalBlock> CODEC = simpleCodec(BlightPortalBlock::new);

	public BlightPortalBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
	}

	@Override
	public MapCodec<? extends BlightPortalBlock> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AXIS);
	}

	/**
	 * Called on every tick an entity spends inside; the portal counts them and
	 * decides when to travel.
	 */
	@Override
	protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
		BlightPortal.onEntityInside(level, entity);
	}
}
