package fr.lorrovik.evolution.fluid;

import fr.lorrovik.evolution.Config;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * The block of putrid water: it poisons whatever wades into it, and it burns.
 */
public class PutridWaterBlock extends LiquidBlock {

    /**
     * Poison lasts 5 seconds and is refreshed on each tick spent inside, so it follows the
     * swimmer out of the pool.
     */
    private static final int POISON_TICKS = 100;

    /** The most putrid water one flame burns away at once. */
    private static final int MAX_BURN = 64;

    public PutridWaterBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    /**
     * Poisons living entities inside when PUTRID_WATER_POISONS is on, at
     * PUTRID_WATER_POISON_LEVEL (1 is Poison I). A burning entity sets the pool alight when
     * PUTRID_WATER_BURNS is on.
     */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide()) {
            return;
        }
        if (Config.PUTRID_WATER_POISONS.get() && entity instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(MobEffects.POISON, POISON_TICKS,
                    Config.PUTRID_WATER_POISON_LEVEL.get() - 1));
        }
        if (Config.PUTRID_WATER_BURNS.get() && entity.isOnFire()) {
            burn(level, pos);
        }
    }

    /**
     * Water that appears beside a fire catches at once.
     */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (level.isClientSide() || !Config.PUTRID_WATER_BURNS.get()) {
            return;
        }
        for (Direction direction : Direction.values()) {
            if (level.getBlockState(pos.relative(direction)).is(Blocks.FIRE)) {
                burn(level, pos);
                return;
            }
        }
    }

    /**
     * Burns the putrid water connected to {@code start} away into fire, face to face, up to
     * {@link #MAX_BURN} blocks: the pool opens, and leaves a fire to cross.
     *
     * @return how many blocks burned
     */
    public static int burn(Level level, BlockPos start) {
        Deque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start.immutable());
        int burned = 0;
        while (!queue.isEmpty() && burned < MAX_BURN) {
            BlockPos pos = queue.poll();
            if (!(level.getBlockState(pos).getBlock() instanceof PutridWaterBlock)) {
                continue;
            }
            // Each block turns to fire before its neighbours are queued, so none burns twice.
            level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
            burned++;
            for (Direction direction : Direction.values()) {
                queue.add(pos.relative(direction));
            }
        }
        return burned;
    }
}
