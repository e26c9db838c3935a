// Stand-in for Minecraft 1.21.1: AbstractArrow, written for this mod from its callers.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/** An arrow: hits for its base damage times its speed, rounded up; stops in a block. */
public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    public double getBaseDamage() { return baseDamage; }
    public void setBaseDamage(double damage) { baseDamage = damage; }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        double speed = Math.sqrt(getDeltaMovement().lengthSqr());
        result.getEntity().hurt(damageSources().arrow(this, getOwner()), (float) Math.ceil(speed * baseDamage));
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        setDeltaMovement(0, 0, 0);
    }
}
