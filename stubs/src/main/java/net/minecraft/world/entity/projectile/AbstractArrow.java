// Stand-in for Minecraft 1.21.1: AbstractArrow, written for this mod from its callers.
package net.minecraft.world.entity.projectile;

public abstract class AbstractArrow extends Projectile {
}
