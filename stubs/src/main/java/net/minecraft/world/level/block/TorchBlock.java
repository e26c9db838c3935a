// Stand-in for Minecraft 1.21.1: TorchBlock, written for this mod from its callers.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A standing torch, with the particle its flame gives off. */
public class TorchBlock extends BaseTorchBlock {
    /** The flame particle, written as its registry id. */
    protected static final MapCodec<SimpleParticleType> PARTICLE_OPTIONS_FIELD = ResourceLocation.CODEC.xmap(
            id -> (SimpleParticleType) BuiltInRegistries.PARTICLE_TYPE.get(id),
            particle -> BuiltInRegistries.PARTICLE_TYPE.getKey(particle)).fieldOf("particle_options");
    public static final MapCodec<TorchBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            PARTICLE_OPTIONS_FIELD.forGetter(block -> block.flameParticle),
            propertiesCodec()).apply(instance, TorchBlock::new));

    protected final SimpleParticleType flameParticle;

    public TorchBlock(SimpleParticleType flameParticle, BlockBehaviour.Properties properties) {
        super(properties);
        this.flameParticle = flameParticle;
    }

    @Override
    public MapCodec<? extends TorchBlock> codec() {
        return CODEC;
    }
}
