/*
 * Melee guardian that hunts any player within 14 blocks through the shared beast search. Every 60
 * ticks it scans the blocks around it for a blackened heart, and finding one grants Resistance II
 * and Speed I. These effects last long enough to carry over to the next scan.
 */
package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.dimension.BlightBlocks;
import fr.lorrovik.evolution.fx.EvolutionSounds;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Gardien des cœurs noircis : il chasse tout joueur à portée, et gagne résistance et vitesse
 * tant qu'un cœur noirci se trouve près de lui.
 */
public class Heartbearer extends BlightBeast {

    /** Rayon dans lequel un cœur noirci le renforce. */
    private static final int VIGIL_RANGE = 8;
    /**
     * The effects last 180 ticks, three scan periods, so they never lapse while a heart stays in
     * range. They can linger up to 180 ticks after the beast leaves.
     */
    private static final int CHECK_INTERVAL = 60;

    public Heartbearer(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.26)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5)
                .add(Attributes.FOLLOW_RANGE, 20.0);
    }

    @Override
    protected void registerGoals() {
        addCommonGoals();
        // The attack at priority 2 runs before the common stroll and look goals. False means the
        // chase stops once the target is out of sight.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false));
    }

    @Override
    protected double huntRange() {
        return 14.0;
    }

    @Override
    protected Predicate<Player> prey() {
        // Every player qualifies, so only range, game mode and being alive filter them.
        return player -> true;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (tickCount % CHECK_INTERVAL != 0) {
            return;
        }
        if (nearHeart()) {
            // Both effects are ambient with hidden particles. Amplifier 1 means Resistance II.
            addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 180, 1, true, false));
            addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 180, 0, true, false));
        }
    }

    /**
     * Walks the 17 by 17 by 17 cube around the beast, 4913 blocks, and returns at the first heart
     * found.
     */
    private boolean nearHeart() {
        BlockPos centre = blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-VIGIL_RANGE, -VIGIL_RANGE, -VIGIL_RANGE),
                centre.offset(VIGIL_RANGE, VIGIL_RANGE, VIGIL_RANGE))) {
            if (level().getBlockState(pos).is(BlightBlocks.HEART.get())) {
                return true;
            }
        }
        return false;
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
