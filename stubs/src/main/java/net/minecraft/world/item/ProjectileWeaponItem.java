// Stand-in for Minecraft 1.21.1: ProjectileWeaponItem, written for this mod from its callers.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    /** Sends one loaded projectile off along the shooter's look, at {@code velocity} blocks a tick. */
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float velocity,
                                   float inaccuracy, float angle, LivingEntity target) {
        projectile.setDeltaMovement(shooter.getLookAngle().scale(velocity));
    }
}
