// Stand-in for Minecraft 1.21.1: LargeFireball, written for this mod from its callers.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Hits for 6, then bursts: living entities within its explosion power take up to 2x power damage. */
public class LargeFireball extends AbstractHurtingProjectile {
    private int explosionPower = 1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        super(EntityType.FIREBALL, owner, movement, level);
        this.explosionPower = explosionPower;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        result.getEntity().hurt(damageSources().fireball(this, getOwner()), 6.0f);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Only living entities in this radius take damage here, and no block breaks and no fire
        // starts, unlike the game's LargeFireball, which makes a real explosion.
        double radius = explosionPower * 2.0;
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius), LivingEntity::isAlive)) {
            double closeness = 1.0 - Math.sqrt(living.distanceToSqr(this)) / radius;
            if (closeness > 0) living.hurt(damageSources().fireball(this, getOwner()), (float) (closeness * explosionPower * 4.0));
        }
        discard();
    }
}
