package fr.lorrovik.evolution.reflection;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/*
 * Le miroir : le toucher fait passer dans le Reflet, ou en ressortir.
 */
public class MirrorBlock extends Block {

    /**
     * The side the glass faces. A placed mirror faces the player who placed it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public static final MapCodec<MirrorBlock> CODEC = simpleCodec(MirrorBlock::new);

    /** Yaw quarters from 0 (looking south) clockwise: south, west, north, east. */
    private static final Direction[] LOOKING = { Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST };

    public MirrorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public MapCodec<? extends MirrorBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * Turns the glass toward the placer: the opposite of the way they look.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (placer != null) {
            int quarter = (int) Math.floor(Mth.wrapDegrees(placer.getYRot()) / 90.0F + 0.5F) & 3;
            level.setBlock(pos, state.setValue(FACING, LOOKING[quarter].getOpposite()), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Touching the mirror: the server carries the player through, in whichever
     * direction their dimension calls for. The client simply answers SUCCESS.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        ReflectionTravel.touch(player, pos);
        return InteractionResult.CONSUME;
    }
}
