package fr.lorrovik.evolution.content;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.lorrovik.evolution.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Torche de répulsion : repousse les monstres hostiles hors de sa portée. */
public class RepelTorchBlock extends TorchBlock {

    /** Horizontal speed given to a shoved mob, away from the torch. */
    private static final double SHOVE = 0.9;
    /** Upward speed of the shove, so the mob clears low obstacles on its way out. */
    private static final double LIFT = 0.35;

    public static final MapCodec<RepelTorchBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            PARTICLE_OPTIONS_FIELD.forGetter(block -> block.flameParticle),
            propertiesCodec()).apply(instance, RepelTorchBlock::new));

    public RepelTorchBlock(SimpleParticleType flame, BlockBehaviour.Properties properties) {
        super(flame, properties);
    }

    @Override
    public MapCodec<? extends TorchBlock> codec() {
        return CODEC;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        repel(level, pos);
    }

    /**
     * Shoves every hostile mob within REPEL_TORCH_RADIUS of the torch away from it and makes it
     * forget its target. The reach is a sphere: the box query is trimmed by distance.
     *
     * @return how many mobs were shoved
     */
    public static int repel(ServerLevel level, BlockPos torch) {
        if (!Config.ENABLE_REPEL_TORCH.get()) {
            return 0;
        }
        int radius = Config.REPEL_TORCH_RADIUS.get();
        Vec3 centre = Vec3.atCenterOf(torch);
        double reachSquared = (double) radius * radius;
        int shoved = 0;
        for (Mob mob : level.getEntitiesOfClass(Mob.class, new AABB(torch).inflate(radius),
                mob -> mob instanceof Enemy && mob.isAlive())) {
            Vec3 away = mob.position().subtract(centre);
            if (away.lengthSqr() > reachSquared) {
                continue;
            }
            // Only the horizontal part counts; a mob standing right on the torch is sent south.
            Vec3 flat = new Vec3(away.x, 0.0, away.z);
            flat = flat.lengthSqr() < 1.0E-4 ? new Vec3(0.0, 0.0, 1.0) : flat.normalize();
            mob.setTarget(null);
            mob.push(flat.x * SHOVE, LIFT, flat.z * SHOVE);
            shoved++;
        }
        return shoved;
    }

    /**
     * Wall variant that repels like the standing torch.
     */
    public static class Wall extends WallTorchBlock {

        /** The getter casts to Wall because the codec is typed on WallTorchBlock. */
        public static final MapCodec<WallTorchBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                PARTICLE_OPTIONS_FIELD.forGetter(block -> ((Wall) block).flameParticle),
                propertiesCodec()).apply(instance, Wall::new));

        public Wall(SimpleParticleType flame, BlockBehaviour.Properties properties) {
            super(flame, properties);
        }

        @Override
        public MapCodec<WallTorchBlock> codec() {
            return CODEC;
        }

        @Override
        protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            repel(level, pos);
        }
    }
}
