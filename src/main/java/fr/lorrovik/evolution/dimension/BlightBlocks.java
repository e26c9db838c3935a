/*
 * Registers the Blight blocks and items with the mod's deferred block and item registers: a
 * glowing frame, an unbreakable portal, a heart and a core, block items for the frame, heart and
 * core, and a catalyst item that stacks to 16. Every entry is a static field, so it is registered
 * when the class is initialised, and calling the empty bootstrap() is enough to trigger that.
 */
package fr.lorrovik.evolution.dimension;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

public final class BlightBlocks {
	/**
	 * Hardness 5 and blast resistance 1200, and the frame always gives light level 3 whatever its
	 * state.
	 */
	public static final DeferredBlock<Block> FRAME = EvolutionMod.BLOCKS.register("blight_frame", () -> new Block(
		BlockBehaviour.Properties.of()
			.mapColor(MapColor.COLOR_BROWN)
			.strength(5.0F, 1200.0F)
			.requiresCorrectToolForDrops()
			.sound(SoundType.DEEPSLATE)
			.lightLevel(state -> 3)
	));

	public static final DeferredItem<BlockItem> FRAME_ITEM = EvolutionMod.ITEMS.registerSimpleBlockItem(FRAME);

	/**
	 * Entities can stand inside it, it drops nothing, strength -1 makes it unbreakable, and
	 * pistons cannot move it; it has no block item.
	 */
	public static final DeferredBlock<Block> PORTAL = EvolutionMod.BLOCKS.register("blight_portal", () -> new BlightPortalBlock(
		BlockBehaviour.Properties.of()
			.mapColor(MapColor.COLOR_GREEN)
			.noCollission()
			.noLootTable()
			.noOcclusion()
			.strength(-1.0F)
			.lightLevel(state -> 9)
			.sound(SoundType.GLASS)
			.pushReaction(PushReaction.BLOCK)
	));

	/**
	 * Hardness 25, far above the frame's 5, with blast resistance 2400.
	 */
	public static final DeferredBlock<Block> HEART = EvolutionMod.BLOCKS.register("blight_heart", () -> new BlightHeartBlock(
		BlockBehaviour.Properties.of()
			.mapColor(MapColor.COLOR_GREEN)
			.strength(25.0F, 2400.0F)
			.requiresCorrectToolForDrops()
			.sound(SoundType.SCULK_CATALYST)
			.lightLevel(state -> 7)
	));

	public static final DeferredItem<BlockItem> HEART_ITEM = EvolutionMod.ITEMS.registerSimpleBlockItem(HEART);

	public static final DeferredBlock<Block> CORE = EvolutionMod.BLOCKS.register("blight_core", () -> new BlightCoreBlock(
		BlockBehaviour.Properties.of()
			.mapColor(MapColor.COLOR_LIGHT_GREEN)
			.strength(3.0F, 1200.0F)
			.requiresCorrectToolForDrops()
			.sound(SoundType.AMETHYST)
			.lightLevel(state -> 6)
	));

	public static final DeferredItem<BlockItem> CORE_ITEM = EvolutionMod.ITEMS.registerSimpleBlockItem(CORE);

	public static final DeferredItem<Item> CATALYST = EvolutionMod.ITEMS.registerItem(
		"blight_catalyst", BlightCatalystItem::new, new Item.Properties().stacksTo(16)
	);

	private BlightBlocks() {}

	/**
	 * Empty on purpose: calling it only forces the static registrations above to run.
	 */
	public static void bootstrap() {}
}
