package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.fx.EvolutionSounds;

import java.util.function.Predicate;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Charognard du Blight. Il ne s'en prend qu'aux joueurs déjà blessés, se nourrit de chaque
 * morsure, et ses ailes lui épargnent les chutes.
 */
public class BlightCarrion extends BlightBeast {

    /**
     * A player is prey only at or below this share of their max health, so a player at full
     * health can cross a field of carrion untouched.
     */
    private static final float WOUNDED_SHARE = 0.5F;
    /** Health restored on each landed bite. */
    private static final float FEED = 2.0F;

    public BlightCarrion(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 28.0);
    }

    @Override
    protected void registerGoals() {
        addCommonGoals();
        // Priority 2 with a 1.2 speed modifier. It keeps chasing a target it can no longer see,
        // as a scavenger circling above would.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
    }

    @Override
    protected double huntRange() {
        // Wider than the other beasts: it smells blood from afar.
        return 24.0;
    }

    @Override
    protected Predicate<Player> prey() {
        // Only the wounded. A target picked while wounded is kept after it heals, since the
        // search runs only while there is no target.
        return player -> player.getHealth() <= player.getMaxHealth() * WOUNDED_SHARE;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hurt = super.doHurtTarget(target);
        // Feeds only on a bite that did damage, and never past its max health.
        if (hurt && getHealth() < getMaxHealth()) {
            heal(FEED);
        }
        return hurt;
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Winged: falls never hurt it.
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
