// Stand-in for NeoForge 21.1: BaseFlowingFluid, written for this mod from its callers.
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** A mod fluid built from suppliers of its source form and its block (the rest is not kept). */
public abstract class BaseFlowingFluid extends net.minecraft.world.level.material.FlowingFluid {
    /**
     * Only the source supplier and the block supplier are kept. The fluid type, flowing form,
     * bucket, level decrease, tick rate and slope distance passed to Properties are ignored here,
     * while NeoForge's BaseFlowingFluid uses them.
     */
    private final Properties properties;

    protected BaseFlowingFluid(Properties properties) {
        this.properties = properties;
    }

    @Override
    public Fluid getSource() {
        return properties.still.get();
    }

    /** The fluid's block, from the properties. */
    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        return properties.block == null ? super.createLegacyBlock(state) : properties.block.get().defaultBlockState();
    }

    public static class Source extends BaseFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }
    }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
        }
    }

    public static class Properties {
        private final Supplier<? extends Fluid> still;
        private Supplier<? extends LiquidBlock> block;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.still = still;
        }

        public Properties block(Supplier<? extends LiquidBlock> block) {
            this.block = block;
            return this;
        }

        public Properties bucket(Supplier<? extends Item> bucket) {
            return this;
        }

        public Properties levelDecreasePerBlock(int levelDecreasePerBlock) {
            return this;
        }

        public Properties tickRate(int tickRate) {
            return this;
        }

        public Properties slopeFindDistance(int slopeFindDistance) {
            return this;
        }
    }
}
