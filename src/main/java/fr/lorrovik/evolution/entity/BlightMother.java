package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.dimension.BlightState;
import fr.lorrovik.evolution.fx.EvolutionSounds;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * La Mère du Blight, source de la corruption. Tant qu'elle a une proie, elle enfante des essaims
 * de spores autour d'elle ; sa mort scelle la source pour de bon.
 */
public class BlightMother extends BlightBeast {

    /** Ticks between two broods: every 10 seconds while she has a target. */
    private static final int BROOD_INTERVAL = 200;
    /** Swarms born per brood. */
    private static final int BROOD_SIZE = 2;
    /** No brood while this many swarms or more are already around her. */
    private static final int BROOD_CAP = 6;
    private static final double BROOD_RANGE = 16.0;

    public BlightMother(EntityType<? extends Monster> type, Level level) {
        super(type, level);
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
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
    }

    @Override
    protected double huntRange() {
        return 32.0;
    }

    @Override
    protected Predicate<Player> prey() {
        return player -> true;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (tickCount % BROOD_INTERVAL != 0 || getTarget() == null
                || !(level() instanceof ServerLevel level)) {
            return;
        }
        // The cap counts every swarm in range, hers or not, so killing the brood is the only way
        // to make room for the next one.
        List<SporeSwarm> around = level.getEntitiesOfClass(SporeSwarm.class,
                getBoundingBox().inflate(BROOD_RANGE), swarm -> swarm.isAlive());
        if (around.size() >= BROOD_CAP) {
            return;
        }
        for (int i = 0; i < BROOD_SIZE; i++) {
            SporeSwarm swarm = BlightEntities.SPORE_SWARM.get().create(level);
            if (swarm == null) {
                return;
            }
            // Born within two blocks of her, at her feet's height.
            swarm.moveTo(getX() + random.nextInt(5) - 2, getY(), getZ() + random.nextInt(5) - 2,
                    random.nextFloat() * 360.0F, 0.0F);
            swarm.finalizeSpawn(level, level.getCurrentDifficultyAt(blockPosition()),
                    MobSpawnType.MOB_SUMMONED, null);
            // The brood goes straight for her prey.
            swarm.setTarget(getTarget());
            level.addFreshEntity(swarm);
        }
        level.playSound(null, blockPosition(), EvolutionSounds.MOTHER_ROAR.get(), SoundSource.HOSTILE, 2.0F, 1.0F);
        level.sendParticles(ParticleTypes.SCULK_SOUL, getX(), getY() + 1.5, getZ(), 30, 1.2, 0.8, 1.2, 0.04);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // slayMother answers false for a second mother, so the announcement is made only once.
        if (BlightState.of(level).slayMother()) {
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                player.sendSystemMessage(Component.translatable("evolution.message.mother_slain")
                        .withStyle(ChatFormatting.DARK_GREEN));
            }
        }
        BlockPos centre = blockPosition();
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
