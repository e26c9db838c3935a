// Stand-in for Minecraft 1.21.1: MobRenderer, written for this mod from its callers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

/** A renderer drawing a mob with its model. */
public abstract class MobRenderer<T extends net.minecraft.world.entity.Mob, M extends net.minecraft.client.model.EntityModel<T>> extends EntityRenderer<T> {
    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
    }

    /** Renders the mob: its pose is pushed, scaled through the scale hook, the model drawn (here, nothing), then popped. */
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack) {
        poseStack.pushPose();
        scale(entity, poseStack, partialTick);
        poseStack.popPose();
    }

    /** Scales the pose before the model is drawn; none by default. */
    protected void scale(T entity, PoseStack poseStack, float partialTick) {
    }
}
