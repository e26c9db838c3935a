/*
 * Base for water-bound hostile beasts. Swim controls and water-only navigation move them. Every 20
 * ticks the server AI step drops a target that has left the water, and while the beast itself is
 * swimming it picks the nearest player who is in water. Subclasses supply only the hunt range.
 */
package fr.lorrovik.evolution.entity;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.control.SmoothSwimmingLookControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * Socle des bêtes aquatiques : elles nagent et ne chassent que les joueurs qui sont dans l'eau.
 */
public abstract class BlightSwimmer extends WaterAnimal {

    protected BlightSwimmer(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
        this.moveControl = new SmoothSwimmingMoveControl(this, 85, 10, 0.02F, 0.1F, true);
        this.lookControl = new SmoothSwimmingLookControl(this, 10);
    }

    @Override
    protected void registerGoals() {
        // The melee chase runs at speed 1.2 and keeps following a target it cannot see.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
        goalSelector.addGoal(6, new RandomSwimmingGoal(this, 0.8, 20));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new WaterBoundPathNavigation(this, level);
    }

    /** N'apparaît que dans l'eau. */
    @Override
    public boolean checkSpawnRules(LevelAccessor level, MobSpawnType reason) {
        // Checks the fluid at the beast's own block, so a spot without water is rejected before
        // the usual rules run.
        return level.getFluidState(blockPosition()).is(FluidTags.WATER)
                && super.checkSpawnRules(level, reason);
    }

    protected abstract double huntRange();

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (tickCount % 20 != 0) {
            return;
        }
        // Elle ne poursuit rien hors de l'eau : un joueur qui en sort est abandonné.
        if (getTarget() != null && !getTarget().isInWater()) {
            setTarget(null);
            return;
        }
        // A beast stranded out of water starts no hunt.
        if (getTarget() != null || !isInWater()) {
            return;
        }
        // Only the single nearest player is examined. If that player is out of water, in creative
        // mode or spectating, no farther swimmer is chosen on this pass.
        Player nearest = level().getNearestPlayer(this, huntRange());
        if (nearest != null && nearest.isInWater() && !nearest.isCreative() && !nearest.isSpectator()) {
            setTarget(nearest);
        }
    }
}
