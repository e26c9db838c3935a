/*
 * Water mob whose successful bites add food exhaustion to a player. It regains health slowly while
 * its target stays within two blocks. Both effects sit on top of the parent's attack and AI step,
 * which always run first.
 */
package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.fx.EvolutionSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Sangsue pâle. Sa morsure épuise la faim du joueur, et elle se soigne
 * tant que sa cible est à moins de deux blocs.
 */
public class PaleLeech extends BlightSwimmer {

    /**
     * The well-known game rule is that 4.0 exhaustion removes one saturation or food point. So
     * each bite costs 1.5 points.
     */
    private static final float BITE_EXHAUSTION = 6.0f;

    public PaleLeech(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return WaterAnimal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 12.0)
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.9)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected double huntRange() {
        return 12.0;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // Exhaustion is applied only when the parent attack reports a hit and the target is a
        // player. The hit result is returned unchanged.
        boolean hurt = super.doHurtTarget(target);
        if (hurt && target instanceof Player player) {
            // La morsure draine la faim du joueur.
            player.causeFoodExhaustion(BITE_EXHAUSTION);
        }
        return hurt;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Régénération opportuniste tant que la proie est collée à elle.
        LivingEntity target = getTarget();
        // The tick check limits healing to once every 40 ticks, at most 0.5 health per second.
        // Example: going from 6 to 12 health takes six heals, or 240 ticks, if the target stays
        // under two blocks away. At full health the check skips the heal.
        if (target != null && tickCount % 40 == 0
                && distanceTo(target) < 2.0 && getHealth() < getMaxHealth()) {
            heal(1.0f);
        }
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
