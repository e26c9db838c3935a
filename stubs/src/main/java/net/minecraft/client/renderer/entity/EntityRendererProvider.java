// Stand-in for Minecraft 1.21.1: EntityRendererProvider, written for this mod from its callers.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Builds the renderer of an entity type from the context. */
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {

    EntityRenderer<T> create(Context context);

    /** What renderers are built with: the layer definitions to bake models from. */
    class Context {
        private final Map<ModelLayerLocation, LayerDefinition> layers;

        public Context(Map<ModelLayerLocation, LayerDefinition> layers) {
            this.layers = layers;
        }

        /** Bakes the layer's root part; a layer with no definition fails. */
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            LayerDefinition definition = layers.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            return definition.bakeRoot();
        }
    }
}
