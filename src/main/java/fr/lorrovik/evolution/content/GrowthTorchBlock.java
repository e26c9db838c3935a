/*
 * A torch block, in standing and wall variants, whose random ticks drive GrowthAura around the
 * torch's position. Each variant carries a map codec built from its flame particle and block
 * properties.
 */
package fr.lorrovik.evolution.content;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Torche de croissance : une torche qui accélère la croissance autour d'elle. */
public class GrowthTorchBlock extends TorchBlock {

    /**
     * Rebuilds the block from its flame particle and properties through the constructor; codec()
     * returns it, so the block type serializes as this class rather than as a plain torch.
     */
    public static final MapCodec<GrowthTorchBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            PARTICLE_OPTIONS_FIELD.forGetter(block -> block.flameParticle),
            propertiesCodec()).apply(instance, GrowthTorchBlock::new));

    public GrowthTorchBlock(SimpleParticleType flame, BlockBehaviour.Properties properties) {
        super(flame, properties);
    }

    @Override
    public MapCodec<? extends TorchBlock> codec() {
        return CODEC;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Replaces the torch's random tick with the aura; this only runs if the properties given
        // at construction enable random ticking.
        GrowthAura.tick(level, pos, random);
    }

    public static class Wall extends WallTorchBlock {

        /**
         * The getter casts to Wall to read the flame particle, because the codec is typed on
         * WallTorchBlock.
         */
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
            // Delegates the same way as the standing torch, so both placements act alike.
            GrowthAura.tick(level, pos, random);
        }
    }
}
