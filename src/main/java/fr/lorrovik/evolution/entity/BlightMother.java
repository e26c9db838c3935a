/*
 * Boss of the Blight, built on BlightBeast. It adds the shared goals plus a melee attack, uses a
 * 32-block hunt range with a prey test that accepts every player, and never despawns. On death,
 * server side only, it records the mother as slain in BlightState and releases a burst of soul
 * particles.
 */
package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.dimension.BlightState;
import fr.lorrovik.evolution.fx.EvolutionSounds;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * La Mère du Blight, source de la corruption : sa mort scelle la source pour de bon.
 */
public class BlightMother extends BlightBeast {

    public BlightMother(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Experience dropped on death, far above an ordinary monster's.
        this.xpReward = 100;
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    protected void registerGoals() {
        addCommonGoals();
        // Speed modifier 1.0; the true flag keeps the chase going after sight of the target is
        // lost.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
    }

    @Override
    protected double huntRange() {
        return 32.0;
    }

    @Override
    protected Predicate<Player> prey() {
        // Every player is prey, unlike the carrion's wounded-only test.
        return player -> true;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // BlightState and sendParticles need a ServerLevel, so the client stops after the parent's
        // death handling.
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // Her death seals the putrid source for good.
        BlightState.of(level).slayMother();
        BlockPos centre = blockPosition();
        // Eighty particles start from the block centre, 1.5 blocks up, spread 1.5 blocks on each
        // axis at speed 0.06.
        level.sendParticles(ParticleTypes.SCULK_SOUL, centre.getX() + 0.5, centre.getY() + 1.5, centre.getZ() + 0.5,
                80, 1.5, 1.5, 1.5, 0.06);
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // She never despawns: the source stays open until she is slain.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return EvolutionSounds.MOTHER_ROAR.get();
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
