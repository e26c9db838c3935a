/*
 * Passive creature that leads nearby players toward blackened hearts. Every 200 ticks, if a player
 * stands within 12 blocks, it scans a cube around itself for the closest heart block, paths to the
 * top of it and gives off glow particles. With no player or no heart nearby it only wanders. It
 * cannot breed, because nothing counts as its food and it has no offspring.
 */
package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.dimension.BlightBlocks;
import fr.lorrovik.evolution.fx.EvolutionSounds;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Porteur de lanterne. Créature paisible, ni reproductible ni nourrissable : quand un joueur
 * est proche, il se dirige vers le cœur noirci le plus proche en émettant une lueur.
 */
public class Lanternback extends Animal {

    private static final int SEARCH_INTERVAL = 200;
    private static final double WATCHED_RANGE = 12.0;
    /**
     * Half the side of the scanned cube: 12 gives 25 blocks a side, or 15625 positions per scan.
     */
    private static final int SEARCH_RADIUS = 12;

    public Lanternback(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Animal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.19)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Fleeing after taking damage has priority over wandering and looking at players.
        goalSelector.addGoal(1, new PanicGoal(this, 1.4));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.7));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
    }

    /** Tous les {@code SEARCH_INTERVAL} ticks, guide un joueur proche vers un cœur noirci. */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (tickCount % SEARCH_INTERVAL != 0) {
            return;
        }
        // Guiding needs a player within 12 blocks; without one, no scan is made.
        Player watcher = level().getNearestPlayer(this, WATCHED_RANGE);
        if (watcher == null) {
            return;
        }
        BlockPos heart = findHeart();
        if (heart == null) {
            return;
        }
        // Aims at the middle of the block above the heart, at speed factor 0.7.
        getNavigation().moveTo(heart.getX() + 0.5, heart.getY() + 1.0, heart.getZ() + 0.5, 0.7);
        // The check gives access to sendParticles, which only the server level offers.
        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.GLOW,
                    getX(), getY() + 0.9, getZ(), 5, 0.2, 0.2, 0.2, 0.01);
        }
    }

    @Nullable
    private BlockPos findHeart() {
        BlockPos centre = blockPosition();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-SEARCH_RADIUS, -SEARCH_RADIUS, -SEARCH_RADIUS),
                centre.offset(SEARCH_RADIUS, SEARCH_RADIUS, SEARCH_RADIUS))) {
            if (!level().getBlockState(pos).is(BlightBlocks.HEART.get())) {
                continue;
            }
            // Uses squared distance from the creature's block. A heart at offset (3, 0, 4) scores
            // 25 and beats one at (0, -6, 0) with 36. On a tie, the heart scanned first stays
            // chosen.
            double distance = pos.distSqr(centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                // betweenClosed reuses one mutable position, so the kept position must be copied.
                best = pos.immutable();
            }
        }
        return best;
    }

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Since no item counts as food, players cannot start breeding, and the null offspring
        // covers any other way in.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return EvolutionSounds.GOAT_IDLE.get();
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
