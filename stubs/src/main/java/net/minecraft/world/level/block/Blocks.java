// Stand-in for Minecraft 1.21.1: Blocks, written for this mod from its callers.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.PushReaction;

/** The vanilla blocks the mod names, registered under minecraft:<id>; they also fill the vanilla tags. */
public class Blocks {
    public static final Block AIR = register("air", Properties.of().air().noCollission().noLootTable().replaceable());
    public static final Block STONE = register("stone", Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block GRASS_BLOCK = register("grass_block", Properties.of().strength(0.6F).sound(SoundType.ROOTED_DIRT));
    public static final Block DIRT = register("dirt", Properties.of().strength(0.5F).sound(SoundType.ROOTED_DIRT));
    /**
     * A plain block here, so this sand never falls; the game's sand falls when nothing is under
     * it.
     */
    public static final Block SAND = register("sand", Properties.of().strength(0.5F));
    public static final Block SNOW_BLOCK = register("snow_block", Properties.of().strength(0.2F));
    public static final Block BEDROCK = register("bedrock", Properties.of().strength(-1.0F, 3600000.0F).noLootTable());
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", Properties.of().strength(2.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz", Properties.of().strength(2.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block OAK_LOG = register("oak_log", Properties.of().strength(2.0F).sound(SoundType.WOOD));
    public static final Block OAK_PLANKS = register("oak_planks", Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD));
    /**
     * Plain block: these leaves never decay and keep no distance state, unlike the game's leaves.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", Properties.of().strength(0.2F).noOcclusion());
    public static final Block SHORT_GRASS = register("short_grass", plant().replaceable());
    public static final Block POPPY = register("poppy", plant());
    public static final Block DANDELION = register("dandelion", plant());
    public static final Block CORNFLOWER = register("cornflower", plant());
    public static final Block AZURE_BLUET = register("azure_bluet", plant());
    public static final Block OXEYE_DAISY = register("oxeye_daisy", plant());
    /**
     * Plain block: this fire never spreads or burns out, unlike the game's fire.
     */
    public static final Block FIRE = register("fire", Properties.of().noCollission().instabreak().lightLevel(state -> 15)
            .replaceable().noLootTable().pushReaction(PushReaction.DESTROY));
    public static final Block WATER = register("water", new LiquidBlock(water(), Properties.of().noCollission()
            .strength(100.0F).replaceable().noLootTable().liquid().pushReaction(PushReaction.DESTROY)));
    public static final Block RED_CONCRETE = concrete("red_concrete");
    public static final Block ORANGE_CONCRETE = concrete("orange_concrete");
    public static final Block YELLOW_CONCRETE = concrete("yellow_concrete");
    public static final Block LIME_CONCRETE = concrete("lime_concrete");
    public static final Block CYAN_CONCRETE = concrete("cyan_concrete");
    public static final Block LIGHT_BLUE_CONCRETE = concrete("light_blue_concrete");
    public static final Block MAGENTA_CONCRETE = concrete("magenta_concrete");
    public static final Block BLACK_CONCRETE = concrete("black_concrete");
    public static final Block ENCHANTING_TABLE = register("enchanting_table", Properties.of().strength(5.0F, 1200.0F).requiresCorrectToolForDrops());
    public static final Block BREWING_STAND = register("brewing_stand", Properties.of().strength(0.5F).requiresCorrectToolForDrops());
    /**
     * Anvils here are plain blocks that neither fall nor open a repair screen.
     */
    public static final Block ANVIL = anvil("anvil");
    public static final Block CHIPPED_ANVIL = anvil("chipped_anvil");
    public static final Block DAMAGED_ANVIL = anvil("damaged_anvil");
    /**
     * This wheat has no age property, so it never grows or ripens.
     */
    public static final Block WHEAT = register("wheat", new CropBlock(plant().randomTicks()));
    public static final Block LADDER = register("ladder", Properties.of().strength(0.4F).noOcclusion());
    public static final Block IRON_ORE = register("iron_ore", Properties.of().strength(3.0F).requiresCorrectToolForDrops());

    static {
        // Tags are filled here in code with only these members; the game fills them from data pack
        // tag files.
        BlockTags.LOGS.add(OAK_LOG);
        BlockTags.CROPS.add(WHEAT);
        BlockTags.CLIMBABLE.add(LADDER);
        BlockTags.LEAVES.add(OAK_LEAVES);
        BlockTags.DIRT.add(DIRT, GRASS_BLOCK);
        BlockTags.FLOWERS.add(POPPY, DANDELION, CORNFLOWER, AZURE_BLUET, OXEYE_DAISY);
        BlockTags.REPLACEABLE_BY_TREES.add(SHORT_GRASS, OAK_LEAVES);
    }

    private Blocks() {}

    private static Properties plant() {
        return Properties.of().noCollission().instabreak().pushReaction(PushReaction.DESTROY);
    }

    private static Block concrete(String id) {
        return register(id, Properties.of().strength(1.8F).requiresCorrectToolForDrops());
    }

    private static Block anvil(String id) {
        return register(id, Properties.of().strength(5.0F, 1200.0F).requiresCorrectToolForDrops().sound(SoundType.METAL));
    }

    private static Block register(String id, Properties properties) {
        return register(id, new Block(properties));
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }

    /** Water: one fluid for both forms, registered as minecraft:water. */
    private static FlowingFluid water() {
        FlowingFluid water = new FlowingFluid() {
            @Override
            public Fluid getSource() {
                return this;
            }
        };
        FluidTags.WATER.add(water);
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace("water"), water);
    }
}
