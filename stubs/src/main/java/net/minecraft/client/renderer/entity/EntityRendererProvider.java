// Stand-in for Minecraft 1.21.1: EntityRendererProvider, written for this mod from its callers.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
}
