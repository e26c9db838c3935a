package fr.lorrovik.evolution.putrid;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The corrupted ground that makes up the swamp.
 *
 * <p>It spreads to adjacent dirt and grows shrooms and tendrils as it
 * ticks.</p>
 */
public class PutridSoilBlock extends Block {
    /** Spread depth at which the rot stops pushing: the range limit. */
    public static final int MAX_SPREAD = 15;

    /**
     * How far the rot has pushed from its source.
     */
    public static final IntegerProperty SPREAD = IntegerProperty.create("spread", 0, MAX_SPREAD);

    /**
     * The codec rebuilds the block from its properties alone through the one-argument constructor.
     */
    public static final MapCodec<PutridSoilBlock> CODEC = simpleCodec(PutridSoilBlock::new);

    /** Ticks of hunger afforded to whoever stands on the rot. */
    private static final int HUNGER_TICKS = 100;

    public PutridSoilBlock(BlockBehaviour.Properties properties) {
        super(properties);

        // New rot defaults to depth 0, the full range, unless corrupt sets it.
        registerDefaultState(stateDefinition.any().setValue(SPREAD, 0));
    }

    @Override
    public MapCodec<? extends PutridSoilBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // SPREAD must be added here. Otherwise the setValue in the constructor and every later
        // read of SPREAD would fail.
        builder.add(SPREAD);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Spread and growth both read the state from before this tick. Spreading never changes
        // this block's own SPREAD.
        PutridCorruption.spread(level, pos, state, random);
        PutridGrowth.tick(level, pos, state, random);
    }

    /**
     * Stepping onto rot gives non-creative players a short bout of hunger.
     */
    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Only on the server and only for non-creative players. Mobs and other entities walk on
        // rot unaffected.
        if (!level.isClientSide() && entity instanceof Player player && !player.isCreative()) {
            // 100 ticks is 5 seconds at 20 ticks per second. Ambient is on and particles are
            // hidden. Each step reapplies the effect, so standing still keeps it topped up.
            player.addEffect(new MobEffectInstance(
                    MobEffects.HUNGER,
                    HUNGER_TICKS,
                    0, // hunger I
                    true,
                    false));
        }

        // The parent is still called so the default step behaviour is kept.
        super.stepOn(level, pos, state, entity);
    }
}
