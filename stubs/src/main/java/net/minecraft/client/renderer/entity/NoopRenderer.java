// Stand-in for Minecraft 1.21.1: NoopRenderer, written for this mod from its callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;

/** A renderer that draws nothing. */
public class NoopRenderer<T extends net.minecraft.world.entity.Entity> extends EntityRenderer<T> {
    private static final ResourceLocation NONE = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    public NoopRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return NONE;
    }
}
