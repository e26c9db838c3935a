// Stand-in for Minecraft 1.21.1: EntityModel, written for this mod from its callers.
package net.minecraft.client.model;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {
}
