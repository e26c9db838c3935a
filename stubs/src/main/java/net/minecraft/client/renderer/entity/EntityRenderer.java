// Stand-in for Minecraft 1.21.1: EntityRenderer, written for this mod from its callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;

/** The renderer of an entity type: its texture (nothing is drawn here). */
public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);
}
