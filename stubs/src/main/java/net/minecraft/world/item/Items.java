// Stand-in for Minecraft 1.21.1: Items, written for this mod from its callers.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod names (and the smelting table's), registered under minecraft ids. */
public class Items {
    /** The iron tool tier. */
    private static final Tier IRON = new Tier() {
        public int getUses() { return 250; }
        public float getSpeed() { return 6.0F; }
        public float getAttackDamageBonus() { return 2.0F; }
        public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_IRON_TOOL; }
        public int getEnchantmentValue() { return 14; }
        public Ingredient getRepairIngredient() { return Ingredient.of(IRON_INGOT); }
    };

    /**
     * Vanilla's AIR is an AirItem tied to Blocks.AIR; here it is a plain Item with no block.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item OAK_LOG = register("oak_log", new BlockItem(Blocks.OAK_LOG, new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(IRON,
            new Item.Properties().attributes(DiggerItem.createAttributes(IRON, 6.0F, -3.1F))));
    /**
     * Vanilla makes ARROW an ArrowItem, BUCKET a BucketItem and GLASS_BOTTLE a BottleItem; here
     * all three are plain Items.
     */
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
