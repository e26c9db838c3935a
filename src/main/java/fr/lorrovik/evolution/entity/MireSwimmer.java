/*
 * Server-side water mob that, after the parent AI step, lunges toward its target when it is in
 * water and 3 to 10 blocks away. Each lunge sets lungeCooldown, and later AI steps count it down.
 * While the counter is above zero, no range or target check runs.
 */
package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.fx.EvolutionSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Nageur des marais. Dans l'eau, bondit vers sa cible quand elle se
 * trouve entre trois et dix blocs, puis attend avant le bond suivant.
 */
public class MireSwimmer extends BlightSwimmer {

    /**
     * Counted in AI steps. At one server step per tick (20 per second), 120 is six seconds between
     * lunges.
     */
    private static final int LUNGE_COOLDOWN = 120;
    /**
     * Scales the horizontal part of the unit direction. The vertical part gets half of it plus a
     * fixed 0.1 lift.
     */
    private static final double LUNGE = 0.9;

    private int lungeCooldown;

    public MireSwimmer(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return WaterAnimal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 22.0)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.MOVEMENT_SPEED, 0.7)
                .add(Attributes.FOLLOW_RANGE, 20.0);
    }

    @Override
    protected double huntRange() {
        return 16.0;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The countdown returns early, so the step that brings the counter to zero still does not
        // lunge. The next step is the first to check the target again.
        if (lungeCooldown > 0) {
            lungeCooldown--;
            return;
        }
        LivingEntity target = getTarget();
        if (target == null || !isInWater()) return;
        double dist = distanceTo(target);
        // Example: a target 2.5 or 11 blocks away is ignored. At exactly 3 or 10 it still lunges.
        if (dist < 3 || dist > 10) return;

        Vec3 dir = target.position().subtract(position()).normalize();
        // Traced: a target level and straight ahead gives dir (1,0,0) and a push of (0.9, 0.1, 0).
        // A target directly above gives (0, 0.55, 0).
        push(dir.x * LUNGE, dir.y * LUNGE * 0.5 + 0.1, dir.z * LUNGE);
        // Flags the velocity change so the server sends it to clients in the same tick.
        hurtMarked = true;
        lungeCooldown = LUNGE_COOLDOWN;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return EvolutionSounds.BEAST_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return EvolutionSounds.BEAST_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return EvolutionSounds.BEAST_DEATH.get();
    }
}
