/*
 * Registers this mod's client-side pieces with NeoForge through static handlers that the event bus
 * calls only on the client. The pieces are key bindings, the two menu screens, entity renderers,
 * model layer definitions, the mote particle provider and a HUD layer. Renderers and layers are
 * tied together: each renderer built by beast bakes its model from one of the five BlightLayers
 * locations, and baking a layer needs the definition registered for it in registerLayers. The
 * handlers keep no state of their own; each one runs when the bus fires its event.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.client.entity.BlightLayers;
import fr.lorrovik.evolution.client.entity.BlightRenderer;
import fr.lorrovik.evolution.client.entity.ColossusBlightModel;
import fr.lorrovik.evolution.client.entity.QuadrupedBlightModel;
import fr.lorrovik.evolution.client.entity.SwarmBlightModel;
import fr.lorrovik.evolution.client.entity.SwimmerBlightModel;
import fr.lorrovik.evolution.client.entity.WingedBlightModel;
import fr.lorrovik.evolution.entity.BlightEntities;
import fr.lorrovik.evolution.fx.EvolutionParticles;
import fr.lorrovik.evolution.reflection.ReflectionBlocks;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Client-only registration: key mappings, menu screens, entity renderers,
 * model layers, particle providers and the HUD layer.
 */
@EventBusSubscriber(modid = "evolution", value = Dist.CLIENT)
public final class ClientSetup {
    /**
     * Only static event handlers live here, so the class is never instantiated.
     */
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(EvolutionKeys.OPEN_SCREEN);
        event.register(EvolutionKeys.OPEN_SATCHEL);
        event.register(EvolutionKeys.OPEN_OPTIONS);
        // Every entry in ABILITY_KEYS is registered, so a key added to that collection gets bound
        // here with no further change.
        for (var key : EvolutionKeys.ABILITY_KEYS) {
            event.register(key);
        }
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Each menu type is paired with a factory that the client calls to build the matching
        // screen whenever that menu is opened.
        event.register(EvolutionMod.EXTRA_INVENTORY_MENU.get(),
                (menu, inventory, title) -> new ExtraInventoryScreen(menu, inventory, title));
        event.register(EvolutionMod.ALTAR_MENU.get(),
                (menu, inventory, title) -> new AltarScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The bolt gets NoopRenderer, so the entity exists on the client but draws nothing.
        event.registerEntityRenderer(EvolutionMod.MAGIRITE_BOLT.get(), NoopRenderer::new);
        // Arguments are the entity type, a shared model layer, a texture name under
        // textures/entity/, the render scale and the shadow radius. Several entities share one
        // layer and differ only in texture and size; for example, Rootdragger and Ashen Goat both
        // use QUADRUPED at scales 1.2 and 0.85.
        beast(event, BlightEntities.CARRION.get(), BlightLayers.WINGED, "blight_carrion", 1.0F, 0.5F);
        beast(event, BlightEntities.ROOTDRAGGER.get(), BlightLayers.QUADRUPED, "rootdragger", 1.2F, 0.7F);
        beast(event, BlightEntities.SPORE_SWARM.get(), BlightLayers.SWARM, "spore_swarm", 0.8F, 0.4F);
        beast(event, BlightEntities.HEARTBEARER.get(), BlightLayers.COLOSSUS, "heartbearer", 0.85F, 0.6F);
        beast(event, BlightEntities.PALE_LEECH.get(), BlightLayers.SWIMMER, "pale_leech", 0.9F, 0.4F);
        beast(event, BlightEntities.MIRE_SWIMMER.get(), BlightLayers.SWIMMER, "mire_swimmer", 1.15F, 0.5F);
        beast(event, BlightEntities.MOTHER.get(), BlightLayers.COLOSSUS, "blight_mother", 1.6F, 1.2F);
        beast(event, BlightEntities.ASHEN_GOAT.get(), BlightLayers.QUADRUPED, "ashen_goat", 0.85F, 0.5F);
        beast(event, BlightEntities.LANTERNBACK.get(), BlightLayers.QUADRUPED, "lanternback", 0.8F, 0.5F);
        // ECHO comes from ReflectionBlocks rather than BlightEntities but is drawn the same way,
        // on the COLOSSUS layer at the smallest scale in this list.
        beast(event, ReflectionBlocks.ECHO.get(), BlightLayers.COLOSSUS, "reflection_echo", 0.45F, 0.35F);
    }

    /**
     * The factory runs when a renderer is created, not at registration, and only then bakes the
     * layer from that context. BlightLayers.model receives both the location and the baked part.
     * The texture name becomes a path in the mod's namespace; for example, "heartbearer" becomes
     * textures/entity/heartbearer.png.
     */
    private static <T extends Mob> void beast(
            EntityRenderersEvent.RegisterRenderers event, EntityType<T> type,
            ModelLayerLocation layer, String texture, float scale, float shadow) {
        event.registerEntityRenderer(type, ctx -> new BlightRenderer<>(ctx,
                BlightLayers.model(layer, ctx.bakeLayer(layer)), shadow,
                EvolutionMod.id("textures/entity/" + texture + ".png"), scale));
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each of the five locations that registerRenderers uses gets its mesh from the
        // createBodyLayer of the matching model class, so adding a layer to a beast call also
        // needs a line here.
        event.registerLayerDefinition(BlightLayers.QUADRUPED, QuadrupedBlightModel::createBodyLayer);
        event.registerLayerDefinition(BlightLayers.WINGED, WingedBlightModel::createBodyLayer);
        event.registerLayerDefinition(BlightLayers.SWIMMER, SwimmerBlightModel::createBodyLayer);
        event.registerLayerDefinition(BlightLayers.SWARM, SwarmBlightModel::createBodyLayer);
        event.registerLayerDefinition(BlightLayers.COLOSSUS, ColossusBlightModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // The provider is given the sprite set loaded for the MOTE type, and the particle draws
        // from that set.
        event.registerSpriteSet(EvolutionParticles.MOTE.get(), MoteParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Registering above HOTBAR makes the HUD draw after the vanilla hotbar, so it sits on top
        // of it.
        event.registerAbove(VanillaGuiLayers.HOTBAR, EvolutionMod.id("hud"), new EvolutionHud());
    }
}
