/*
 * Land mob that fights in melee and, every 40 ticks, drags its target toward itself when the
 * target is 2.5 to 12 blocks away. The pull weakens linearly with distance and reaches zero at the
 * range edge. It adds a small upward lift and a particle burst at the target. Any player counts as
 * prey.
 */
package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.fx.EvolutionSounds;

import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Traîne-Racine. Toutes les deux secondes, ses racines attirent sa
 * cible vers lui lorsqu'elle se trouve entre 2,5 et 12 blocs.
 */
public class Rootdragger extends BlightBeast {

    /**
     * The pull can only fire on ticks where tickCount is a multiple of this: once every two
     * seconds at 20 ticks per second.
     */
    private static final int PULL_INTERVAL = 40;
    private static final double PULL_RANGE = 12.0;
    /**
     * Peak pull, reached only as the distance nears zero. The 2.5-block floor keeps the actual
     * maximum below this.
     */
    private static final double PULL_STRENGTH = 0.42;

    public Rootdragger(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 42.0)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.17)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        // Common goals go in first, then melee at priority 2. The arguments are speed modifier 1.0
        // and true, so the goal keeps chasing a target it cannot see.
        addCommonGoals();
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
    }

    @Override
    protected double huntRange() {
        return 20.0;
    }

    @Override
    protected Predicate<Player> prey() {
        // Accepts every player, with no filter.
        return p -> true; // les racines n'ont pas de préférence
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The parent step still runs every tick. Only the pull is limited to the interval.
        if (tickCount % PULL_INTERVAL != 0) return;

        // Traction sur la cible, d'autant plus forte qu'elle est proche.
        LivingEntity target = getTarget();
        if (target == null) return;
        double d = distanceTo(target);
        // Below 2.5 blocks the target is left to melee, and beyond PULL_RANGE there is no pull at
        // all.
        if (d > PULL_RANGE || d < 2.5) return;

        // The vector points from the target to this mob. Worked values: d=6 gives
        // 0.42*(1-0.5)=0.21; d=2.5 gives about 0.333; d=12 gives 0.
        Vec3 toward = position().subtract(target.position()).normalize()
                .scale(PULL_STRENGTH * (1.0 - d / PULL_RANGE));
        // The vertical part of toward is dropped. Every pull lifts by a fixed 0.12, whatever the
        // distance.
        target.push(toward.x, 0.12, toward.z);
        // Marks the target so its new velocity is sent to clients. A player's motion is otherwise
        // driven client-side.
        target.hurtMarked = true;

        // Particles are sent only from the server level. Six are spawned at the target's feet,
        // raised 0.2.
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SCULK_CHARGE_POP,
                    target.getX(), target.getY() + 0.2, target.getZ(),
                    6, 0.3, 0.1, 0.3, 0.02);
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
