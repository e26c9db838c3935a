// Stand-in for Minecraft 1.21.1: LargeFireball, written for this mod from its callers.
package net.minecraft.world.entity.projectile;

public class LargeFireball extends AbstractHurtingProjectile {
}
