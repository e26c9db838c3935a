/*
 * Registers the two block-shaped anchors, the place marker and the teleport cube, with the mod's
 * deferred block register, each with a block item registered from the same holder. The
 * registrations run in static field initialisers, so they happen when the class is loaded, and
 * bootstrap gives callers a way to force that load.
 */
package fr.lorrovik.evolution.anchor;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Registration for the block-shaped anchors.
 */
public final class AnchorBlocks {
    /** The Magirite place marker. */
    public static final DeferredBlock<Block> MARKER = EvolutionMod.BLOCKS.register(
            "magirite_marker",
            () -> new MarkerBlock(BlockBehaviour.Properties.of()
                    .strength(2.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.METAL)
                    .lightLevel(state -> 8)));

    /**
     * The item is registered from the MARKER holder, so placing it puts down that block.
     */
    public static final DeferredItem<BlockItem> MARKER_ITEM =
            EvolutionMod.ITEMS.registerSimpleBlockItem(MARKER);

    /** The crystal teleport cube. */
    public static final DeferredBlock<Block> CUBE = EvolutionMod.BLOCKS.register(
            "teleport_cube",
            () -> new TeleportCubeBlock(BlockBehaviour.Properties.of()
                    .strength(4.0f, 1200.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.AMETHYST)
                    .lightLevel(state -> 10)));

    /**
     * This is registered from the CUBE holder, like MARKER_ITEM.
     */
    public static final DeferredItem<BlockItem> CUBE_ITEM =
            EvolutionMod.ITEMS.registerSimpleBlockItem(CUBE);

    private AnchorBlocks() {}

    public static void bootstrap() {
        // Touching this class is enough to register its fields (static init).
    }
}
