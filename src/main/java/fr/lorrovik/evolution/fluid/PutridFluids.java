/*
 * Declares the putrid water fluid family as deferred registrations: a fluid type, source and
 * flowing fluids in this class's own registers, and a liquid block and bucket in EvolutionMod's
 * block and item registers. The pieces refer to each other only through suppliers, and
 * properties() links type, source, flowing, block and bucket lazily, so nothing is built until the
 * registries fire. Loading the class, for instance through bootstrap(), is what queues every
 * entry. FLUID_TYPES and FLUIDS take effect only once they are registered on the mod event bus.
 */
package fr.lorrovik.evolution.fluid;

import fr.lorrovik.evolution.EvolutionMod;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Putrid water: fluid type, source and flowing fluids, its liquid block and its bucket.
 */
public final class PutridFluids {

    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "evolution");
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "evolution");

    /**
     * Density 1400 and viscosity 1800 are above the FluidType defaults of 1000.
     * canConvertToSource(false) stops two sources from forming a new source between them, and
     * boats cannot float on it.
     */
    public static final Supplier<FluidType> TYPE = FLUID_TYPES.register("putrid_water", () ->
            new FluidType(FluidType.Properties.create()
                    .descriptionId("fluid.evolution.putrid_water")
                    .density(1400)
                    .viscosity(1800)
                    .temperature(290)
                    .canSwim(true)
                    .canDrown(true)
                    .canConvertToSource(false)
                    .supportsBoating(false)));

    /**
     * Each form gets a fresh Properties from properties(), but both point to the same type, block
     * and bucket suppliers. The fluid and its block share the id putrid_water in separate
     * registries.
     */
    public static final Supplier<FlowingFluid> SOURCE =
            FLUIDS.register("putrid_water", () -> new BaseFlowingFluid.Source(properties()));
    public static final Supplier<FlowingFluid> FLOWING =
            FLUIDS.register("flowing_putrid_water", () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * The block resolves SOURCE when it is constructed, so the source fluid must already be
     * registered by then. It drops nothing, is destroyed when a piston pushes it, and makes no
     * sound.
     */
    public static final DeferredBlock<LiquidBlock> BLOCK =
            EvolutionMod.BLOCKS.register("putrid_water", () -> new PutridWaterBlock(
                    SOURCE.get(),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_GREEN)
                            .replaceable()
                            .noCollission()
                            .strength(100.0F)
                            .pushReaction(PushReaction.DESTROY)
                            .noLootTable()
                            .sound(SoundType.EMPTY)
                            .liquid()));

    /**
     * When the bucket is used as a crafting ingredient, it leaves an empty bucket behind.
     */
    public static final DeferredItem<Item> BUCKET =
            EvolutionMod.ITEMS.register("putrid_water_bucket", () -> new BucketItem(
                    SOURCE.get(),
                    new Item.Properties()
                            .craftRemainder(Items.BUCKET)
                            .stacksTo(1)));

    private static BaseFlowingFluid.Properties properties() {
        // Flow loses two levels per block from the source's 8, giving 6, 4 and 2, so it spreads
        // three blocks on flat ground, where water's one-level step reaches seven. It updates
        // every 30 ticks and looks at most 3 blocks away for a downhill edge to flow toward.
        return new BaseFlowingFluid.Properties(TYPE, SOURCE, FLOWING)
                .block(BLOCK)
                .bucket(BUCKET)
                .levelDecreasePerBlock(2)
                .tickRate(30)
                .slopeFindDistance(3);
    }

    private PutridFluids() {
    }

    /** Forces static init. */
    public static void bootstrap() {
    }
}
