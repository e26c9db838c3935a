// Stand-in for Minecraft 1.21.1: AbstractHurtingProjectile, written for this mod from its callers.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A projectile fired from its owner's position that flies straight along its movement. */
public abstract class AbstractHurtingProjectile extends Projectile {
    private static final int LIFETIME = 1200;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner, Vec3 movement, Level level) {
        this(type, level);
        setOwner(owner);
        moveTo(owner.getX(), owner.getY(), owner.getZ(), owner.getYRot(), owner.getXRot());
        setDeltaMovement(movement);
    }

    /** Whether the projectile is shown burning. */
    protected boolean shouldBurn() {
        return true;
    }

    /** Flies as {@link Projectile} does; discarded after a minute in the air. */
    @Override
    public void tick() {
        super.tick();
        if (tickCount > LIFETIME) discard();
    }
}
