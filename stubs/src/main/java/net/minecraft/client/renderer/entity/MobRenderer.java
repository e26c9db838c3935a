// Stand-in for Minecraft 1.21.1: MobRenderer, written for this mod from its callers.
package net.minecraft.client.renderer.entity;

public abstract class MobRenderer<T extends net.minecraft.world.entity.Mob, M extends net.minecraft.client.model.EntityModel<T>> extends EntityRenderer<T> {
}
