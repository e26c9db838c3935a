/*
 * Registers the rot's three blocks (soil, shroom and tendril) with the mod's deferred block
 * register, each paired with a simple block item in the item register. All registration happens in
 * the static field initializers, so nothing is registered until the class loads, which calling
 * bootstrap forces.
 */
package fr.lorrovik.evolution.putrid;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * The blocks the swamp spreads with.
 */
public final class PutridBlocks {
    /**
     * Random ticks drive PutridSoilBlock.randomTick, so without them the soil would neither spread
     * nor grow shrooms and tendrils.
     */
    public static final DeferredBlock<Block> SOIL = EvolutionMod.BLOCKS.register(
            "putrid_soil",
            () -> new PutridSoilBlock(BlockBehaviour.Properties.of()
                    .strength(0.6F)
                    .randomTicks()
                    .sound(SoundType.ROOTED_DIRT)));

    public static final DeferredItem<BlockItem> SOIL_ITEM =
            EvolutionMod.ITEMS.registerSimpleBlockItem(SOIL);

    /**
     * Shroom and tendril have no collision, break instantly and are destroyed rather than moved
     * when pushed.
     */
    public static final DeferredBlock<Block> SHROOM = EvolutionMod.BLOCKS.register(
            "putrid_shroom",
            () -> new PutridShroomBlock(BlockBehaviour.Properties.of()
                    .noCollission()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.FUNGUS)
                    .pushReaction(PushReaction.DESTROY)));

    public static final DeferredItem<BlockItem> SHROOM_ITEM =
            EvolutionMod.ITEMS.registerSimpleBlockItem(SHROOM);

    /**
     * No randomTicks here, so tendrils never receive random ticks.
     */
    public static final DeferredBlock<Block> TENDRIL = EvolutionMod.BLOCKS.register(
            "putrid_tendril",
            () -> new PutridTendrilBlock(BlockBehaviour.Properties.of()
                    .noCollission()
                    .instabreak()
                    .sound(SoundType.SWEET_BERRY_BUSH)
                    .pushReaction(PushReaction.DESTROY)));

    public static final DeferredItem<BlockItem> TENDRIL_ITEM =
            EvolutionMod.ITEMS.registerSimpleBlockItem(TENDRIL);

    private PutridBlocks() {
    }

    /** Forces the class to load so the deferred registers are touched. */
    public static void bootstrap() {
        // No-op; calling this makes the static initializer above run.
    }
}
