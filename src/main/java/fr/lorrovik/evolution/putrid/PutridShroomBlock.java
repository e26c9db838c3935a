package fr.lorrovik.evolution.putrid;

import com.mojang.serialization.MapCodec;

import fr.lorrovik.evolution.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A spore-stalk grown on old rot.
 *
 * <p>It ripens through three stages, and bursts when a player walks into it:
 * the spores poison every living thing within the blast radius of its stage.</p>
 */
public class PutridShroomBlock extends Block {
    /** Last stage: small is 0, medium 1, large 2. */
    public static final int MAX_STAGE = 2;

    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, MAX_STAGE);

    public static final MapCodec<PutridShroomBlock> CODEC = simpleCodec(PutridShroomBlock::new);

    /** Poison afforded by a burst: 4 seconds, plus 2 per stage. */
    private static final int POISON_TICKS = 80;
    private static final int POISON_TICKS_PER_STAGE = 40;

    public PutridShroomBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new shroom is small.
        registerDefaultState(stateDefinition.any().setValue(STAGE, 0));
    }

    @Override
    public MapCodec<? extends PutridShroomBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE);
    }

    /**
     * Ripens one stage with SHROOM_GROWTH_CHANCE, until the large stage.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int stage = state.getValue(STAGE);
        if (!Config.ENABLE_SHROOMS.get() || stage >= MAX_STAGE) {
            return;
        }
        if (random.nextFloat() < Config.SHROOM_GROWTH_CHANCE.get()) {
            level.setBlock(pos, state.setValue(STAGE, stage + 1), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * A player walking into the shroom bursts it. Creative and spectator players pass through.
     */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!(level instanceof ServerLevel server) || !Config.ENABLE_SHROOMS.get()) {
            return;
        }
        if (entity instanceof Player player && !player.isCreative() && !player.isSpectator()) {
            burst(server, pos, state);
        }
    }

    /**
     * The blast radius of a stage: one block small, two medium, three large, times SHROOM_POWER.
     */
    public static double radius(BlockState state) {
        return (state.getValue(STAGE) + 1) * Config.SHROOM_POWER.get();
    }

    /**
     * Removes the shroom and poisons every living entity within its blast radius.
     *
     * @return how many entities were poisoned
     */
    public static int burst(ServerLevel level, BlockPos pos, BlockState state) {
        double radius = radius(state);
        int stage = state.getValue(STAGE);
        // Removed first, so the burst happens once even if several entities stand inside.
        level.removeBlock(pos, false);
        Vec3 centre = Vec3.atCenterOf(pos);
        int poisoned = 0;
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(radius),
                LivingEntity::isAlive)) {
            if (living.position().distanceToSqr(centre) > (radius + 0.5) * (radius + 0.5)) {
                continue;
            }
            living.addEffect(new MobEffectInstance(MobEffects.POISON,
                    POISON_TICKS + stage * POISON_TICKS_PER_STAGE, 0));
            poisoned++;
        }
        level.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, centre.x, centre.y, centre.z,
                12 + stage * 12, radius * 0.5, 0.4, radius * 0.5, 0.02);
        return poisoned;
    }
}
