/*
 * Defines a passive mob that strolls while avoiding water, watches players within 12 blocks and
 * looks around. It drops no experience, makes no ambient sound, takes no fall damage and is never
 * removed for being far away. It never takes damage: on the server, any hit removes it at once
 * with a burst of end rod particles and an amethyst break sound. attributes adds health, speed and
 * follow range to the base mob attributes.
 */
package fr.lorrovik.evolution.reflection;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A harmless mob that wanders, looks at players, and never despawns or takes fall damage.
 */
public class ReflectionEcho extends PathfinderMob {
    public ReflectionEcho(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Killing it gives no experience.
        this.xpReward = 0;
    }

    public static AttributeSupplier.Builder attributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        // A lower number means higher priority. The stroll runs at 0.7 times the movement speed
        // attribute.
        this.goalSelector.addGoal(1, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));
    }

    /**
     * It never takes damage: any hit on the server makes it dissipate instead.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // On the client it reports no damage and changes nothing; the server handles the hit.
        if (this.level().isClientSide()) return false;
        dissipate();
        // Returning false reports the hit as dealing no damage.
        return false;
    }

    private void dissipate() {
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.END_ROD,
                    this.getX(), this.getY() + 0.9, this.getZ(),
                    30, 0.3, 0.6, 0.3, 0.02);
            server.playSound(null, this.blockPosition(),
                    SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.NEUTRAL, 0.5F, 1.6F);
        }
        // discard removes the entity without a death, so it leaves no drops.
        this.discard();
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Never despawns because of distance from a player.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // No ambient sound.
        return null;
    }
}
