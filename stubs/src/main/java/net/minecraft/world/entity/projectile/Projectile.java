// Stand-in for Minecraft 1.21.1: Projectile, written for this mod from its callers.
package net.minecraft.world.entity.projectile;

public abstract class Projectile extends net.minecraft.world.entity.Entity {
}
