// Stand-in for Minecraft 1.21.1: BlockBehaviour, written for this mod from its callers.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;

/** What a block does; the hooks are called through its {@link BlockState}. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    /** The codec of a block's properties: they are not written, and read back as fresh ones. */
    protected static <B extends Block> RecordCodecBuilder<B, Properties> propertiesCodec() {
        return Properties.CODEC.forGetter(BlockBehaviour::properties);
    }

    protected abstract MapCodec<? extends Block> codec();

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.isRandomlyTicking;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected FluidState getFluidState(BlockState state) {
        return FluidState.EMPTY;
    }

    /** The settings a block is built from; every setting is kept as a plain field. */
    public static class Properties {
        static final MapCodec<Properties> CODEC = new MapCodec<>() {
            public <T> DataResult<Properties> decode(DynamicOps<T> ops, Map<String, T> input) {
                return DataResult.success(of());
            }

            public <T> DataResult<Map<String, T>> encode(Properties input, DynamicOps<T> ops, Map<String, T> output) {
                return DataResult.success(output);
            }
        };

        public float destroyTime;
        public ToIntFunction<BlockState> lightEmission = state -> 0;
        public boolean hasCollision = true;
        public boolean isRandomlyTicking;
        public boolean noLootTable;
        public boolean replaceable;
        public boolean isAir;
        /** The block whose loot this one drops, when it is not its own. */
        public Supplier<? extends Block> lootFrom;

        public static Properties of() {
            return new Properties();
        }

        /**
         * The explosion resistance is dropped in this stub; the game keeps it on the block.
         */
        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        /**
         * The sound type is ignored here, unlike the game, which stores it on the block.
         */
        public Properties sound(SoundType soundType) {
            return this;
        }

        /**
         * Ignored in this stub; the game stores the reaction that pistons use.
         */
        public Properties pushReaction(PushReaction pushReaction) {
            return this;
        }

        /**
         * Ignored here; the game keeps the map color.
         */
        public Properties mapColor(MapColor mapColor) {
            return this;
        }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        /**
         * Ignored here; in the game it stops the block hiding neighbouring faces.
         */
        public Properties noOcclusion() {
            return this;
        }

        public Properties randomTicks() {
            isRandomlyTicking = true;
            return this;
        }

        /**
         * Ignored here; in the game it makes drops need the right tool.
         */
        public Properties requiresCorrectToolForDrops() {
            return this;
        }

        public Properties noLootTable() {
            noLootTable = true;
            return this;
        }

        public Properties lootFrom(Supplier<? extends Block> block) {
            lootFrom = block;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        /**
         * Ignored here; the game marks the block as liquid.
         */
        public Properties liquid() {
            return this;
        }

        public Properties air() {
            isAir = true;
            return this;
        }
    }
}
