/*
 * For every magirite, registers an ore, a storage block, a lamp, a gem item and an item for each
 * of the three blocks, all through deferred registers from a static initializer. The handles are
 * kept in maps keyed by gem. The initializer runs once when the class loads, which bootstrap()
 * triggers, so bootstrap() must be called before the registry events fire. The accessors resolve
 * the handles and therefore only work after registration.
 */
package fr.lorrovik.evolution.content;

import fr.lorrovik.evolution.EvolutionMod;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Blocs magirite par couleur : minerai, bloc de stockage et lampe,
 * avec leurs items et la gemme. Enregistrés en boucle.
 */
public final class MagiriteBlocks {

    public static final Map<Magirite, DeferredBlock<Block>> ORES = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredBlock<Block>> STORAGE = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredBlock<Block>> LAMPS = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<Item>> GEMS = new EnumMap<>(Magirite.class);
    private static final List<DeferredItem<BlockItem>> BLOCK_ITEMS = new ArrayList<>();

    static {
        for (Magirite magirite : Magirite.values()) {
            // Hardness grows by 0.6 per rank: white 3.0, yellow 5.4.
            float hardness = 3.0f + magirite.tier() * 0.6f;

            // The experience drop rises with rank: white drops 2 to 6, yellow 6 to 14. Blast
            // resistance is twice the hardness.
            ORES.put(magirite, EvolutionMod.BLOCKS.register(magirite.oreId(),
                    () -> new DropExperienceBlock(
                            UniformInt.of(2 + magirite.tier(), 6 + magirite.tier() * 2),
                            BlockBehaviour.Properties.of()
                                    .strength(hardness, hardness * 2.0f)
                                    .requiresCorrectToolForDrops()
                                    .sound(SoundType.STONE))));

            // Storage blocks are one point harder than the ore (white 4.0), with resistance three
            // times the ore hardness (white 9.0).
            STORAGE.put(magirite, EvolutionMod.BLOCKS.registerSimpleBlock(magirite.blockId(),
                    BlockBehaviour.Properties.of()
                            .strength(hardness + 1.0f, hardness * 3.0f)
                            .requiresCorrectToolForDrops()
                            .sound(SoundType.METAL)));

            // The light level is 11 + rank, so white gives 11.
            LAMPS.put(magirite, EvolutionMod.BLOCKS.registerSimpleBlock(magirite.lampId(),
                    BlockBehaviour.Properties.of()
                            .strength(0.5f)
                            .sound(SoundType.GLASS)
                            .lightLevel(state -> 11 + magirite.tier())));  // jaune = lumière 15

            GEMS.put(magirite, EvolutionMod.ITEMS.registerSimpleItem(magirite.gemId(), new Item.Properties()));

            // The block items read the block handles just stored, so they must come after the
            // block registrations in the loop.
            BLOCK_ITEMS.add(EvolutionMod.ITEMS.registerSimpleBlockItem(ORES.get(magirite)));
            BLOCK_ITEMS.add(EvolutionMod.ITEMS.registerSimpleBlockItem(STORAGE.get(magirite)));
            BLOCK_ITEMS.add(EvolutionMod.ITEMS.registerSimpleBlockItem(LAMPS.get(magirite)));
        }
    }

    private MagiriteBlocks() {}

    /** Force le chargement de la classe → exécution du bloc statique. */
    public static void bootstrap() {}

    public static Block ore(Magirite magirite) {
        // get() resolves the registered block, so this must not be called before registration has
        // run.
        return ORES.get(magirite).get();
    }

    public static Item gem(Magirite magirite) {
        return GEMS.get(magirite).get();
    }
}
