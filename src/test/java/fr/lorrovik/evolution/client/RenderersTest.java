/*
 * Checks that every entity type in the "evolution" namespace gets a renderer and that the mote
 * particle has a provider. Layer definitions from the registration event are collected into a map,
 * and a renderer context is built from that map alone. Each blight renderer's texture path is
 * checked, and its drawing scale is recorded through an overridden popPose. The mote provider is
 * then built from a one-sprite set, and a particle is ticked until it dies to measure its
 * lifetime.
 */
package fr.lorrovik.evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.client.entity.BlightLayers;
import fr.lorrovik.evolution.client.entity.BlightRenderer;
import fr.lorrovik.evolution.entity.BlightEntities;
import fr.lorrovik.evolution.fx.EvolutionParticles;
import fr.lorrovik.evolution.reflection.ReflectionBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import org.junit.jupiter.api.Test;

/** A renderer for each of the mod's entities, built on the five baked blight models, at its scale; the mote particle. */
class RenderersTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyEntityHasARendererAndTheMoteHasItsProvider() {
        ClientHost.start();
        ClientLevel level = ClientHost.minecraft.level;
        Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
        ModLoader.setupEvent(EntityRenderersEvent.RegisterLayerDefinitions.class).getLayerDefinitions()
                .forEach((layer, definition) -> layers.put(layer, definition.get()));
        // Exactly five layers are registered, no more and no fewer.
        assertEquals(Set.of(BlightLayers.QUADRUPED, BlightLayers.WINGED, BlightLayers.SWIMMER, BlightLayers.SWARM,
                BlightLayers.COLOSSUS), layers.keySet());

        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers);
        Map<EntityType<?>, EntityRendererProvider<?>> renderers =
                ModLoader.setupEvent(EntityRenderersEvent.RegisterRenderers.class).getRenderers();
        Map<EntityType<?>, Double> scales = new HashMap<>();
        int blight = 0;
        for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if (!id.getNamespace().equals("evolution")) continue;
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
            // An entity with no registered renderer makes get return null, and the create call
            // then fails.
            EntityRenderer renderer = renderers.get(type).create(context);
            Entity entity = type.create(level);
            if (renderer instanceof BlightRenderer blightRenderer) {
                blight++;
                // The texture path is textures/entity/ followed by the entity's registry path and
                // ".png".
                assertEquals(EvolutionMod.id("textures/entity/" + id.getPath() + ".png"), renderer.getTextureLocation(entity));
                // The scale of the pose the model is drawn with, read as the renderer pops it.
                blightRenderer.render((Mob) entity, 0.0F, 0.0F, new PoseStack() {
                    @Override
                    public void popPose() {
                        // put overwrites any earlier value, so the x scale from the last pop is
                        // the one kept.
                        scales.put(type, last().getScaleX());
                        super.popPose();
                    }
                });
            }
        }
        // Ten of the mod's entities are drawn by blight renderers.
        assertEquals(10, blight);
        assertEquals(1.6, scales.get(BlightEntities.MOTHER.get()), 1e-6);
        assertEquals(0.45, scales.get(ReflectionBlocks.ECHO.get()), 1e-6);

        ParticleEngine.SpriteParticleRegistration<SimpleParticleType> registration =
                (ParticleEngine.SpriteParticleRegistration<SimpleParticleType>) ModLoader
                        .setupEvent(RegisterParticleProvidersEvent.class).getSpriteSets().get(EvolutionParticles.MOTE.get());
        ParticleProvider<SimpleParticleType> provider = registration.create(
                (age, lifetime) -> new TextureAtlasSprite(ResourceLocation.parse("evolution:mote")));
        Particle mote = provider.createParticle(EvolutionParticles.MOTE.get(), level, 0, 64, 0, 0, 0, 0);
        assertInstanceOf(MoteParticle.class, mote);
        int ticks = 0;
        // The 100-tick cap ends the loop for a particle that never dies, and the check below then
        // fails.
        while (mote.isAlive() && ticks < 100) {
            mote.tick();
            ticks++;
        }
        // The mote must die within 24 to 39 ticks.
        assertTrue(ticks >= 24 && ticks < 40, "lifetime " + ticks);
    }
}
