package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.fx.EvolutionSounds;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Chèvre cendrée. Créature paisible, ni reproductible ni nourrissable : frappée de près, elle
 * repousse son agresseur d'un coup de cornes avant de s'enfuir.
 */
public class AshenGoat extends Animal {

    /** An attacker farther than this is out of reach of the horns. */
    private static final double RAM_REACH = 3.0;
    private static final double RAM_STRENGTH = 0.8;
    private static final double RAM_LIFT = 0.3;

    public AshenGoat(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Animal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Flees when hurt, once the ram is done.
        goalSelector.addGoal(1, new PanicGoal(this, 1.5));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        // Only a hit that landed, on the server, from a living attacker within reach is answered.
        // Projectiles count too when their shooter stands close.
        if (hurt && !level().isClientSide() && isAlive()
                && source.getEntity() instanceof LivingEntity attacker
                && distanceTo(attacker) <= RAM_REACH) {
            // Horizontal direction from the goat to the attacker; the vertical part is replaced by
            // a fixed lift. An attacker standing exactly on the goat gets the lift alone.
            Vec3 away = attacker.position().subtract(position());
            Vec3 flat = new Vec3(away.x, 0.0, away.z).normalize().scale(RAM_STRENGTH);
            attacker.push(flat.x, RAM_LIFT, flat.z);
            // Sends the new velocity to the attacker's client, which player movement needs.
            attacker.hurtMarked = true;
        }
        return hurt;
    }

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // With no offspring and no food it can never be bred or fed.
        return null;
    }

    @Override
    public boolean isFood(ItemStack stack) {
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
