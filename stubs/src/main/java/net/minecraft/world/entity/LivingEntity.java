// Stand-in for Minecraft 1.21.1: LivingEntity, written for this mod from its callers.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
}
