// Stand-in for Minecraft 1.21.1: MobRenderer, written for this mod from its callers.
package net.minecraft.client.renderer.entity;

/** A renderer drawing a mob with its model. */
public abstract class MobRenderer<T extends net.minecraft.world.entity.Mob, M extends net.minecraft.client.model.EntityModel<T>> extends EntityRenderer<T> {
    protected M model;

    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() {
        return model;
    }
}
