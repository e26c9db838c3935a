// Stand-in for Minecraft 1.21.1: LightningBolt, written for this mod from its callers.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;

/** A bolt that, unless visual only, strikes the living entities around it once, then goes. */
public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override
    public void tick() {
        super.tick();
        if (tickCount == 1 && !visualOnly && !level().isClientSide()) {
            for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0), LivingEntity::isAlive)) {
                living.hurt(damageSources().source(DamageTypes.LIGHTNING_BOLT, this), 5.0f);
                living.igniteForSeconds(8.0f);
            }
        }
        if (tickCount >= 2) discard();
    }
}
