package fr.lorrovik.evolution.content;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.lorrovik.evolution.anchor.SpawnWard;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Torche de garde : empêche les monstres hostiles d'apparaître autour d'elle.
 *
 * <p>The torch itself does nothing each tick. Placing it records a WARD anchor through
 * {@link SpawnWard#add}, which the join filter reads; breaking it is handled by AnchorEvents.
 */
public class WardTorchBlock extends TorchBlock {

    public static final MapCodec<WardTorchBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            PARTICLE_OPTIONS_FIELD.forGetter(block -> block.flameParticle),
            propertiesCodec()).apply(instance, WardTorchBlock::new));

    public WardTorchBlock(SimpleParticleType flame, BlockBehaviour.Properties properties) {
        super(flame, properties);
    }

    @Override
    public MapCodec<? extends TorchBlock> codec() {
        return CODEC;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        register(level, pos, placer);
    }

    /**
     * Only the server records the ward. The owner is the placing player's name, empty when no
     * player placed it.
     */
    static void register(Level level, BlockPos pos, @Nullable LivingEntity placer) {
        if (level instanceof ServerLevel server) {
            String owner = placer instanceof Player player ? player.getGameProfile().getName() : "";
            SpawnWard.add(server, pos, owner);
        }
    }

    /**
     * Wall variant that wards like the standing torch.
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
        public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                @Nullable LivingEntity placer, ItemStack stack) {
            super.setPlacedBy(level, pos, state, placer, stack);
            register(level, pos, placer);
        }
    }
}
