package fr.lorrovik.evolution.fx;

import fr.lorrovik.evolution.Config;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Server-side particle and sound effects for the mod's moments. Particles are sent
 * through the server level; every count is scaled by Config.PARTICLE_INTENSITY and
 * never drops below one.
 */
public final class ParticleFx {

    private ParticleFx() {
    }

    /**
     * The count is truncated and then raised to at least 1. For example, 60 at intensity 0.5 gives
     * 30, and 10 at 0.05 gives 0.5, truncated to 0, then raised to 1. An intensity of 0 still
     * shows one particle.
     */
    private static int scaled(int count) {
        return Math.max(1, (int) (count * Config.PARTICLE_INTENSITY.get()));
    }

    // ── primitives ───────────────────────────────────────────────────────────

    /** A horizontal circle of particles around the player. */
    public static void ring(ServerPlayer player, SimpleParticleType type,
                            double radius, int points, double height) {
        // Pattern binding gives the ServerLevel needed for sendParticles. If the level is not a
        // ServerLevel, nothing is sent.
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        int n = scaled(points);
        for (int i = 0; i < n; i++) {
            // Dividing by the scaled n, not by points, keeps the ring evenly spaced and closed at
            // any intensity.
            double angle = (Math.PI * 2 * i) / n;
            // A count of 1 with zero offsets and speed places each particle exactly at the
            // computed point.
            level.sendParticles(type,
                    player.getX() + Math.cos(angle) * radius,
                    player.getY() + height,
                    player.getZ() + Math.sin(angle) * radius,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /** A helix rising from the player's feet. */
    public static void spiral(ServerPlayer player, SimpleParticleType type,
                              int points, double totalHeight, double radius, double turns) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        int n = scaled(points);
        for (int i = 0; i < n; i++) {
            // t runs from 0 up to just below 1, so the top particle sits short of totalHeight:
            // with n = 80 and height 3.0, the last one is at 2.9625.
            double t = (double) i / n;
            double angle = t * Math.PI * 2 * turns;
            level.sendParticles(type,
                    player.getX() + Math.cos(angle) * radius,
                    player.getY() + totalHeight * t,
                    player.getZ() + Math.sin(angle) * radius,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /** A cloud of particles spraying out around the player's body. */
    public static void burst(ServerPlayer player, SimpleParticleType type,
                             int count, double spread, double speed) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        // With a count above one, spread is the random offset on each axis and speed the particle
        // speed. The cloud is centred one block above the feet.
        level.sendParticles(type,
                player.getX(), player.getY() + 1.0, player.getZ(),
                scaled(count), spread, spread, spread, speed);
    }

    /** A vertical shaft from the feet up. */
    public static void pillar(ServerPlayer player, SimpleParticleType type,
                              int points, double height) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        int n = scaled(points);
        for (int i = 0; i < n; i++) {
            // Each particle gets 0.25 of horizontal jitter. The top one sits just below height, as
            // in spiral.
            level.sendParticles(type,
                    player.getX(),
                    player.getY() + height * i / n,
                    player.getZ(),
                    1, 0.25, 0.0, 0.25, 0.02);
        }
    }

    public static void sound(ServerPlayer player, SoundEvent event, float volume, float pitch) {
        // A null player sends the sound to everyone nearby, this player included. Passing the
        // player would leave them out.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                event, SoundSource.PLAYERS, volume, pitch);
    }

    // ── effects ──────────────────────────────────────────────────────────────

    /**
     * Evolution: a mote pillar, a mote spiral around it, a wide mote ring and a
     * firework ring on the ground, and an enchant burst.
     */
    public static void evolution(ServerPlayer player) {
        pillar(player, EvolutionParticles.MOTE.get(), 60, 3.5);
        spiral(player, EvolutionParticles.MOTE.get(), 80, 3.0, 1.1, 3.0);
        ring(player, EvolutionParticles.MOTE.get(), 2.4, 48, 0.6);
        ring(player, ParticleTypes.FIREWORK, 1.6, 24, 0.1);
        burst(player, ParticleTypes.ENCHANT, 40, 1.4, 0.6);
        sound(player, EvolutionSounds.EVOLUTION.get(), 1.0F, 1.0F);
    }

    /** Mutation granted: a mote burst and a ring of souls. */
    public static void mutation(ServerPlayer player) {
        // This effect plays no sound.
        burst(player, EvolutionParticles.MOTE.get(), 30, 1.0, 0.5);
        ring(player, ParticleTypes.SOUL, 1.2, 20, 0.4);
    }

    /** A trait threshold just crossed. */
    public static void trait(ServerPlayer player) {
        ring(player, EvolutionParticles.MOTE.get(), 1.0, 18, 0.4);
        burst(player, ParticleTypes.ENCHANT, 14, 0.7, 0.3);
        sound(player, EvolutionSounds.TRAIT_UNLOCK.get(), 0.7F, 1.0F);
    }

    /** Synergy: a mote spiral and a ring of electric sparks. */
    public static void synergy(ServerPlayer player) {
        spiral(player, EvolutionParticles.MOTE.get(), 44, 2.4, 0.9, 2.0);
        ring(player, ParticleTypes.ELECTRIC_SPARK, 1.4, 18, 1.2);
        sound(player, EvolutionSounds.SYNERGY.get(), 0.8F, 1.0F);
    }

    /** An item gained a level: a small wax burst and a chime whose pitch rises with the level. */
    public static void itemLevel(ServerPlayer player, int level) {
        burst(player, ParticleTypes.WAX_ON, 10, 0.5, 0.15);
        // The level is capped at 24 so the pitch tops out at 1.72. There is no lower bound.
        sound(player, SoundEvents.AMETHYST_BLOCK_CHIME, 0.6F, 1.0F + Math.min(level, 24) * 0.03F);
    }

    /**
     * Moon gift: an end rod spiral and a glow ring. The beacon and the chime are both pitched low.
     */
    public static void moonGift(ServerPlayer player) {
        spiral(player, ParticleTypes.END_ROD, 40, 3.0, 1.0, 2.0);
        ring(player, ParticleTypes.GLOW, 1.8, 24, 0.1);
        sound(player, SoundEvents.BEACON_ACTIVATE, 0.8F, 0.6F);
        sound(player, SoundEvents.AMETHYST_BLOCK_CHIME, 0.6F, 0.5F);
    }

    public static void moonGiftClaimed(ServerPlayer player) {
        pillar(player, ParticleTypes.END_ROD, 50, 4.0);
        burst(player, ParticleTypes.TOTEM_OF_UNDYING, 50, 1.0, 0.4);
        ring(player, ParticleTypes.ELECTRIC_SPARK, 2.2, 36, 1.0);
        sound(player, SoundEvents.TOTEM_USE, 0.9F, 0.7F);
        sound(player, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0.8F, 0.8F);
    }

    /** A stat crossed a level: a small mote ring and a sound whose pitch rises with the level. */
    public static void statLevel(ServerPlayer player, int level) {
        ring(player, EvolutionParticles.MOTE.get(), 0.9, 12, 0.5);
        // The level is capped at 60, giving a top pitch of 0.9 + 0.48 = 1.38.
        sound(player, EvolutionSounds.STAT_LEVEL.get(), 0.6F, 0.9F + Math.min(level, 60) * 0.008F);
    }

    /**
     * An ability gained a level: an enchant ring at head height, an end rod spiral,
     * and a chime whose pitch rises with the level.
     */
    public static void abilityLevel(ServerPlayer player, int level) {
        ring(player, ParticleTypes.ENCHANT, 1.1, 20, 1.2);
        spiral(player, ParticleTypes.END_ROD, 26, 2.0, 0.7, 2.0);
        // The level is capped at 20, giving a top pitch of 1.2 + 0.6 = 1.8.
        sound(player, SoundEvents.AMETHYST_BLOCK_CHIME, 0.7F, 1.2F + Math.min(level, 20) * 0.03F);
        sound(player, SoundEvents.ENCHANTMENT_TABLE_USE, 0.6F, 1.4F);
    }

    /** An item reached a milestone: sparks, a wax spiral, a firework burst, an end rod pillar and an anvil. */
    public static void itemMilestone(ServerPlayer player, int level) {
        ring(player, ParticleTypes.ELECTRIC_SPARK, 1.2, 26, 1.0);
        spiral(player, ParticleTypes.WAX_ON, 40, 2.2, 0.8, 2.5);
        burst(player, ParticleTypes.FIREWORK, 30, 0.8, 0.4);
        pillar(player, ParticleTypes.END_ROD, 20, 2.5);
        sound(player, SoundEvents.ANVIL_USE, 0.8F, 1.4F);
        sound(player, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0.6F, 1.2F);
        // Same curve as itemLevel, capped at 24, giving a top pitch of 1.72.
        sound(player, SoundEvents.AMETHYST_BLOCK_CHIME, 0.9F, 1.0F + Math.min(level, 24) * 0.03F);
    }
}
