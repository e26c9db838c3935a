// Stand-in for Minecraft 1.21.1: SmallFireball, written for this mod from its callers.
package net.minecraft.world.entity.projectile;

public class SmallFireball extends AbstractHurtingProjectile {
}
