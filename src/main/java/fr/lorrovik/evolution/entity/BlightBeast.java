/*
 * Shared hunting logic for hostile beasts. Each subclass supplies a range and a player filter, and
 * the server AI step regularly makes the nearest matching player the target. Subclasses add the
 * common goals from their own goal setup. Other beasts of this family are refused as targets.
 */
package fr.lorrovik.evolution.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Base commune des bêtes hostiles : elles prennent pour cible le joueur le plus proche qui
 * correspond à leur gibier, et ne s'attaquent pas entre elles.
 */
public abstract class BlightBeast extends Monster {

    /** Intervalle, en ticks, entre deux recherches de proie. */
    private static final int SEARCH_INTERVAL = 20;

    protected BlightBeast(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Subclasses call this from registerGoals. Priorities 1 to 6 stay free for their own goals,
     * such as a melee attack.
     */
    protected void addCommonGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    /** Rayon et gibier de la chasse ; chaque bête choisit le sien. */
    protected abstract double huntRange();

    protected abstract Predicate<Player> prey();

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The search runs only while the beast has no target, so a current target is never swapped
        // for a closer player.
        if (tickCount % SEARCH_INTERVAL != 0 || getTarget() != null) {
            return;
        }
        double range = huntRange();
        Predicate<Player> wanted = prey();
        Player found = null;
        // Starting from the squared range keeps only players strictly inside it. With range 14, a
        // player exactly 14 blocks away (196) is skipped.
        double best = range * range;
        for (Player player : level().players()) {
            if (player.isSpectator() || player.isCreative() || !player.isAlive()) {
                continue;
            }
            double distance = distanceToSqr(player);
            // When two players are equally close, the one listed first stays chosen.
            if (distance < best && wanted.test(player)) {
                best = distance;
                found = player;
            }
        }
        if (found != null) {
            setTarget(found);
        }
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Any other beast of this family is rejected before the usual checks run.
        return !(target instanceof BlightBeast) && super.canAttack(target);
    }
}
