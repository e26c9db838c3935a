// Stand-in for Minecraft 1.21.1: EntityType, written for this mod from its callers.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
