package fr.lorrovik.evolution.content;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.lorrovik.evolution.putrid.PurifyAura;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Torche de purification : ramène peu à peu la terre putride alentour à de la terre nue. */
public class PurifyTorchBlock extends TorchBlock {

    /**
     * Rebuilds the block from its flame particle and properties, like the growth torch, so the
     * block keeps its own type.
     */
    public static final MapCodec<PurifyTorchBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            PARTICLE_OPTIONS_FIELD.forGetter(block -> block.flameParticle),
            propertiesCodec()).apply(instance, PurifyTorchBlock::new));

    public PurifyTorchBlock(SimpleParticleType flame, BlockBehaviour.Properties properties) {
        super(flame, properties);
    }

    @Override
    public MapCodec<? extends TorchBlock> codec() {
        return CODEC;
    }

    /**
     * Each random tick runs one pass of the aura, which cures up to PURIFY_PER_PASS rot blocks
     * and credits the nearest player.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        PurifyAura.tick(level, pos, random);
    }

    /**
     * Wall variant with the same aura as the standing torch.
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
            PurifyAura.tick(level, pos, random);
        }
    }
}
