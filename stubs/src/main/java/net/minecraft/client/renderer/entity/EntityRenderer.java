// Stand-in for Minecraft 1.21.1: EntityRenderer, written for this mod from its callers.
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
}
