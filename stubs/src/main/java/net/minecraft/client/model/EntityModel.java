// Stand-in for Minecraft 1.21.1: EntityModel, written for this mod from its callers.
package net.minecraft.client.model;

/** A model posed from an entity each frame (nothing is drawn here). */
public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {

    protected EntityModel() {
    }

    /** Poses the parts from the entity's movement: limb swing, its amount, age in ticks, head yaw and pitch. */
    public abstract void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                   float netHeadYaw, float headPitch);
}
