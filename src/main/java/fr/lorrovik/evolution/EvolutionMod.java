/*
 * Declares the mod's entry point and the registry entries that have no other home: player and mob
 * data attachments, an item-level data component, menus, the altar block and item, the bolt entity
 * and the mana potion. The static deferred registers are filled while the class loads, and other
 * content classes add their own entries through their bootstrap calls. The constructor runs those
 * bootstraps, attaches every deferred register to the mod event bus, then registers configs and
 * fills the gameplay registries, whose sizes it logs. Suppliers declared here resolve only after
 * the registry events have fired.
 */
package fr.lorrovik.evolution;

import com.mojang.logging.LogUtils;

import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.content.MagiriteBolt;
import fr.lorrovik.evolution.content.MagiriteGear;
import fr.lorrovik.evolution.content.MagiriteTab;
import fr.lorrovik.evolution.content.altar.AltarBlock;
import fr.lorrovik.evolution.content.altar.AltarMenu;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.entity.BlightEntities;
import fr.lorrovik.evolution.fluid.PutridFluids;
import fr.lorrovik.evolution.mana.ManaPotionItem;
import fr.lorrovik.evolution.traits.TraitRegistry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

@Mod(EvolutionMod.MODID)
public class EvolutionMod {
    /**
     * Namespace for every registry entry and for id(); it must match the mod id declared in the
     * mod metadata for the loader to pair this class with it.
     */
    public static final String MODID = "evolution";
    public static final Logger LOGGER = LogUtils.getLogger();

    /** Registre des attachments Neoforge du mod. */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, MODID);

    /**
     * Because of copyOnDeath the evolution data is copied to the respawned player; the extra
     * inventory and focus slot below lack it, so a dead player comes back with fresh empty
     * containers.
     */
    public static final Supplier<AttachmentType<PlayerEvolutionData>> PLAYER_DATA =
            ATTACHMENTS.register("player_data", () -> AttachmentType
                    .builder(PlayerEvolutionData::new)
                    .serialize(PlayerEvolutionData.CODEC)
                    // Mort : préserver la progression.
                    .copyOnDeath()
                    .build());

    // ===== Inventaire d'évolution =====
    public static final Supplier<AttachmentType<fr.lorrovik.evolution.inventory.ExtraInventoryContainer>> EXTRA_INVENTORY =
            ATTACHMENTS.register("extra_inventory", () -> AttachmentType
                    .builder(fr.lorrovik.evolution.inventory.ExtraInventoryContainer::new)
                    .serialize(fr.lorrovik.evolution.inventory.ExtraInventoryAttachment.INSTANCE)
                    // Pas de copyOnDeath : non conservé à la mort.
                    .build());

    public static final Supplier<AttachmentType<fr.lorrovik.evolution.content.FocusSlotContainer>> FOCUS_SLOT =
            ATTACHMENTS.register("focus_slot", () -> AttachmentType
                    .builder(fr.lorrovik.evolution.content.FocusSlotContainer::new)
                    .serialize(fr.lorrovik.evolution.content.FocusSlotContainer.Serializer.INSTANCE)
                    .build());

    public static final net.neoforged.neoforge.registries.DeferredRegister.DataComponents DATA_COMPONENTS =
            net.neoforged.neoforge.registries.DeferredRegister.createDataComponents(
                    net.minecraft.core.registries.Registries.DATA_COMPONENT_TYPE, MODID);
    /**
     * Persistent means the level is saved with the item stack; networkSynchronized also sends it
     * to clients so tooltips and rendering can read it.
     */
    public static final java.util.function.Supplier<net.minecraft.core.component.DataComponentType<fr.lorrovik.evolution.items.ItemLevel>> ITEM_LEVEL =
            DATA_COMPONENTS.registerComponentType("item_level", b -> b
                    .persistent(fr.lorrovik.evolution.items.ItemLevel.CODEC)
                    .networkSynchronized(fr.lorrovik.evolution.items.ItemLevel.STREAM_CODEC));

    public static final DeferredRegister<net.minecraft.world.inventory.MenuType<?>> MENUS =
            DeferredRegister.create(net.minecraft.core.registries.Registries.MENU, MODID);

    /**
     * The IMenuTypeExtension factory lets the server send extra buffer data when opening the menu,
     * which the client-side constructor receives.
     */
    public static final java.util.function.Supplier<net.minecraft.world.inventory.MenuType<fr.lorrovik.evolution.inventory.ExtraInventoryMenu>> EXTRA_INVENTORY_MENU =
            MENUS.register("extra_inventory",
                    () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(
                            fr.lorrovik.evolution.inventory.ExtraInventoryMenu::new));

    /** Attachment : données de menace par mob. */
    public static final Supplier<AttachmentType<fr.lorrovik.evolution.threat.MobThreatData>> MOB_THREAT =
            ATTACHMENTS.register("mob_threat", () -> AttachmentType
                    .builder(() -> fr.lorrovik.evolution.threat.MobThreatData.EMPTY)
                    .serialize(fr.lorrovik.evolution.threat.MobThreatData.CODEC, d -> !d.isPlain())
                    .build());

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    /**
     * Hitbox is 0.4 blocks wide and high; clients track the bolt within 6 chunks, and position
     * updates go out every 2 ticks.
     */
    public static final Supplier<EntityType<MagiriteBolt>> MAGIRITE_BOLT = ENTITIES.register("magirite_bolt",
            () -> EntityType.Builder.<MagiriteBolt>of(MagiriteBolt::new, MobCategory.MISC)
                    .sized(0.4F, 0.4F).clientTrackingRange(6).updateInterval(2).build("magirite_bolt"));

    /** L'autel de renforcement. */
    public static final DeferredBlock<Block> ALTAR_BLOCK = BLOCKS.register("reinforcement_altar",
            () -> new AltarBlock(BlockBehaviour.Properties.of()
                    .strength(5.0F, 1200.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.STONE)
                    .lightLevel(s -> 7)));
    /**
     * The item takes its block's registry name, so both share the reinforcement_altar id.
     */
    public static final DeferredItem<BlockItem> ALTAR_ITEM =
            ITEMS.registerSimpleBlockItem(ALTAR_BLOCK);
    /**
     * A plain MenuType opens with no extra client data, unlike the extra inventory menu above.
     */
    public static final Supplier<MenuType<AltarMenu>> ALTAR_MENU =
            MENUS.register("reinforcement_altar", () -> new MenuType<>(AltarMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /** Potion de mana. */
    public static final DeferredItem<Item> MANA_POTION =
            ITEMS.registerItem("mana_potion", ManaPotionItem::new, new Item.Properties().stacksTo(16));

    /**
     * The loader calls this with the mod event bus and the container; all registration must be
     * wired here, before registry events fire.
     */
    public EvolutionMod(IEventBus modBus, ModContainer container) {
        // Registres de contenu.
        fr.lorrovik.evolution.content.MagiriteBlocks.bootstrap();
        // Each bootstrap call touches a content class so its static entries are added to the
        // deferred registers before those registers are attached below.
        fr.lorrovik.evolution.content.MagiriteTorches.bootstrap();
        fr.lorrovik.evolution.putrid.PutridBlocks.bootstrap();
        fr.lorrovik.evolution.anchor.AnchorBlocks.bootstrap();
        fr.lorrovik.evolution.dimension.BlightBlocks.bootstrap();
        fr.lorrovik.evolution.reflection.ReflectionBlocks.bootstrap();
        PutridFluids.bootstrap();
        BlightEntities.bootstrap();
        MagiriteGear.bootstrap();

        // Called after the other content bootstraps, so the creative tab entries it sets up are
        // added once the items exist in the registers.
        MagiriteTab.bootstrap();
        // Attaching a register to the mod bus is what makes it actually create its entries; a
        // register left out here would leave its suppliers failing when read.
        ATTACHMENTS.register(modBus);
        BLOCKS.register(modBus);
        ENTITIES.register(modBus);
        MagiriteGear.ARMOR_MATERIALS.register(modBus);
        TABS.register(modBus);
        DATA_COMPONENTS.register(modBus);
        ITEMS.register(modBus);
        MENUS.register(modBus);
        // Fluid types and fluids come from their own registers in PutridFluids, so they must be
        // attached here separately.
        PutridFluids.FLUID_TYPES.register(modBus);
        PutridFluids.FLUIDS.register(modBus);
        fr.lorrovik.evolution.fx.EvolutionSounds.SOUNDS.register(modBus);
        fr.lorrovik.evolution.fx.EvolutionParticles.PARTICLES.register(modBus);

        // Réseau.
        modBus.addListener(fr.lorrovik.evolution.network.EvolutionNetwork::register);

        // Config. et bootstrap des registres de contenu.
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // The client config is only registered on a physical client, so a dedicated server never
        // loads the client config class.
        if (FMLEnvironment.dist.isClient())
            container.registerConfig(ModConfig.Type.CLIENT, fr.lorrovik.evolution.client.ClientConfig.SPEC);
        // Gameplay registries are plain in-memory tables filled after configs are registered; they
        // do not go through the mod event bus.
        TraitRegistry.bootstrap();
        AbilityRegistry.bootstrap();
        fr.lorrovik.evolution.evolutions.EvolutionRegistry.bootstrap();
        fr.lorrovik.evolution.synergy.SynergyRegistry.bootstrap();
        fr.lorrovik.evolution.mutation.MutationRegistry.bootstrap();
        // Logs the sizes of four registries as a load check; mutations are bootstrapped but not
        // counted.
        LOGGER.info("Evolution: {} traits, {} evolutions, {} synergies, {} capacites",
                TraitRegistry.all().size(), fr.lorrovik.evolution.evolutions.EvolutionRegistry.all().size(),
                fr.lorrovik.evolution.synergy.SynergyRegistry.all().size(), AbilityRegistry.all().size());
    }

    /**
     * Builds a resource location in this mod's namespace, for example id("mana_potion") gives
     * evolution:mana_potion.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
