/*
 * Fast, fragile melee mob that attacks any player. When it dies on the server with putrid
 * corruption enabled in Config, it tries four random blocks around its death position. Each one
 * that is loaded and corruptible is handed to PutridCorruption. A burst of soul particles follows
 * either way.
 */
package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.fx.EvolutionSounds;
import fr.lorrovik.evolution.putrid.PutridCorruption;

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
 * Essaim de spores. Fonce sur sa proie ; à sa mort il se répand en
 * nuage, semant la corruption putride sur les blocs proches.
 */
public class SporeSwarm extends BlightBeast {

    /**
     * Number of attempts, not a guaranteed count. Repeated or unsuitable positions leave fewer
     * blocks changed.
     */
    private static final int SEEDS = 4;
    /**
     * Horizontal radius: offsets fall in -2..2 on X and Z, and in -1..1 on Y.
     */
    private static final int SEED_RANGE = 2;

    public SporeSwarm(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 8.0)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.FOLLOW_RANGE, 20.0);
    }

    @Override
    protected void registerGoals() {
        addCommonGoals();
        // Speed modifier 1.3 makes it charge faster than its base movement. The true argument
        // keeps it chasing unseen targets.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, true));
    }

    @Override
    protected double huntRange() {
        return 16.0;
    }

    @Override
    protected Predicate<Player> prey() {
        return p -> true; // s'en prend à tout joueur
    }

    @Override
    public void die(DamageSource source) {
        // The parent death handling runs before the spreading.
        super.die(source);
        if (level() instanceof ServerLevel sl && Config.ENABLE_PUTRID.get()) {
            BlockPos centre = blockPosition();
            for (int i = 0; i < SEEDS; i++) {
                // Example: random draws 4, 0 and 1 give offset (+2, -1, -1) from the block the
                // swarm died in.
                BlockPos pos = centre.offset(
                        random.nextInt(SEED_RANGE * 2 + 1) - SEED_RANGE,
                        random.nextInt(3) - 1,
                        random.nextInt(SEED_RANGE * 2 + 1) - SEED_RANGE);
                // Skips blocks in unloaded chunks before reading their state. Non-corruptible
                // blocks are passed over without a retry.
                if (sl.isLoaded(pos) && PutridCorruption.corruptible(sl.getBlockState(pos))) {
                    PutridCorruption.corrupt(sl, pos, 0);
                }
            }
            // Emitted even when no block was corrupted, as long as the config check passed.
            sl.sendParticles(ParticleTypes.SCULK_SOUL,
                    getX(), getY() + 0.4, getZ(), 20, 0.5, 0.3, 0.5, 0.03);
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return EvolutionSounds.SWARM_IDLE.get();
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
