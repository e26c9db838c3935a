// Stand-in for Minecraft 1.21.1: NoopRenderer, written for this mod from its callers.
package net.minecraft.client.renderer.entity;

public class NoopRenderer<T extends net.minecraft.world.entity.Entity> extends EntityRenderer<T> {
}
