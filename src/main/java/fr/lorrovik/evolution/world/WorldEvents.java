package fr.lorrovik.evolution.world;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.fx.EvolutionParticles;
import fr.lorrovik.evolution.fx.EvolutionSounds;
import fr.lorrovik.evolution.fx.ParticleFx;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.putrid.PutridOutbreak;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.stats.StatCategory;
import fr.lorrovik.evolution.threat.ThreatSpawner;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.Tags;

/**
 * Occasional events sent by the world itself, shaped by what the player does most.
 *
 * <p>When a roll succeeds, an omen reaches the player, with the omens of the category of
 * their dominant stat tried first. An omen that cannot land where the player stands (a hunt
 * needs darkness, a cave needs no sky) is skipped and the next one is tried.
 */
public final class WorldEvents {

    public static final int INTERVAL = 6000;

    private WorldEvents() {
    }

    /** Acts on a player. Returns {@code false} when the moment is wrong for it. */
    private interface Effect {
        boolean apply(ServerPlayer player, PlayerEvolutionData data, ServerLevel level);
    }

    /**
     * A single omen, tied to a category and carrying its own short line of flavour.
     */
    private record Omen(String id, StatCategory category, Effect effect) {

        Component name() {
            return Component.translatable("evolution.omen." + id);
        }

        Component flavour() {
            return Component.translatable("evolution.omen." + id + ".desc");
        }
    }

    /**
     * Within each group, list order decides which omen is tried first. Every omen from open_road
     * onward always succeeds, so the omens listed after it only fire when their own category is
     * favoured. The duration is named through the class because a bare forward reference to a
     * later static field is illegal here, even inside a lambda.
     */
    private static final List<Omen> OMENS = List.of(
            new Omen("stone_remembers", StatCategory.CRAFT, (player, data, level) -> {
                // Only deep underground and out of the sky: nearby ores are made to glow.
                if (player.blockPosition().getY() > 40 || level.canSeeSky(player.blockPosition())) {
                    return false;
                }
                revealOres(player, level);
                return true;
            }),
            new Omen("hunted", StatCategory.COMBAT, (player, data, level) -> {
                // Darkness is required.
                if (level.isDay()) {
                    return false;
                }
                return spawnHunt(player, level);
            }),
            new Omen("open_road", StatCategory.MOVEMENT, (player, data, level) -> {
                // The two booleans mark the effect as ambient and hide its particles. The same
                // holds for every blessing below.
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, WorldEvents.EFFECT_DURATION, 1, true, false));
                player.addEffect(new MobEffectInstance(MobEffects.JUMP, WorldEvents.EFFECT_DURATION, 0, true, false));
                return true;
            }),
            new Omen("arcane_tide", StatCategory.MIND, (player, data, level) -> {
                float ceiling = ManaManager.maxMana(player, data);
                // A full pool counts as the wrong moment and passes the roll to the next omen.
                if (data.mana() >= ceiling) {
                    return false;
                }
                ManaManager.restore(player, data, ceiling);
                return true;
            }),
            new Omen("second_breath", StatCategory.SURVIVAL, (player, data, level) -> {
                // At full health this omen yields to the next one.
                if (player.getHealth() >= player.getMaxHealth()) {
                    return false;
                }
                // 300 ticks at amplifier 1 gives Regeneration II for 15 seconds at 20 ticks per
                // second.
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 1, true, false));
                return true;
            }),
            new Omen("far_sight", StatCategory.EXPLORATION, (player, data, level) -> {
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, WorldEvents.EFFECT_DURATION, 0, true, false));
                return true;
            }),
            new Omen("acclimated", StatCategory.ADAPTATION, (player, data, level) -> {
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, WorldEvents.EFFECT_DURATION, 0, true, false));
                player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, WorldEvents.EFFECT_DURATION, 0, true, false));
                return true;
            }),
            new Omen("surge", StatCategory.PHYSICAL, (player, data, level) -> {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, WorldEvents.EFFECT_DURATION, 0, true, false));
                player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, WorldEvents.EFFECT_DURATION, 0, true, false));
                return true;
            }));

    /** How long a blessing lasts, in ticks. */
    private static final int EFFECT_DURATION = 1200;

    /**
     * Evaluates one player: may start an outbreak or, on a successful roll, deliver an omen.
     */
    public static void tick(ServerPlayer player, PlayerEvolutionData data) {
        if (!Config.ENABLE_WORLD_EVENTS.get()) {
            return;
        }
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        // An outbreak claims the moment before anything else does.
        if (PutridOutbreak.tryStart(player, data, level)) {
            return;
        }

        RandomSource random = level.getRandom();
        // nextDouble is in [0, 1), so a chance of 0 never fires and 1 always does.
        if (random.nextDouble() >= Config.WORLD_EVENT_CHANCE.get()) {
            return;
        }
        if (data.globalLevel() < Config.WORLD_EVENT_MIN_LEVEL.get()) {
            return;
        }

        StatCategory favoured = dominantCategory(data);
        // The world leans toward what the player already does, without ever making another
        // dimension impossible: the favoured theme is tried first, but every omen remains in
        // the pool, so a pure explorer can still find a hunt and a warrior a cave.
        List<Omen> pool = new ArrayList<>();
        for (Omen omen : OMENS) {
            if (omen.category() == favoured) {
                pool.add(omen);
            }
        }
        for (Omen omen : OMENS) {
            if (omen.category() != favoured) {
                pool.add(omen);
            }
        }

        // First theme that fits the moment wins; if none fits, nothing happens this roll.
        for (Omen omen : pool) {
            // apply has side effects, so an effect must act only when it returns true.
            if (omen.effect().apply(player, data, level)) {
                announce(player, omen);
                return;
            }
        }
    }

    /**
     * The category the player has sunk the most levels into; ties go to the category met
     * first, and PHYSICAL is returned when there are no stats at all.
     */
    public static StatCategory dominantCategory(PlayerEvolutionData data) {
        Map<StatCategory, Double> totals = new EnumMap<>(StatCategory.class);
        for (EvolutionStat stat : EvolutionStat.values()) {
            totals.merge(stat.category(), data.get(stat), Double::sum);
        }

        StatCategory best = StatCategory.PHYSICAL;
        // Starting at -1 lets an all-zero player still take the first category that has stats,
        // rather than PHYSICAL.
        double bestValue = -1;
        // EnumMap iterates in declaration order and the strict comparison keeps the earlier entry,
        // so CRAFT 5 against COMBAT 5 goes to whichever StatCategory constant is declared first.
        for (var entry : totals.entrySet()) {
            if (entry.getValue() > bestValue) {
                bestValue = entry.getValue();
                best = entry.getKey();
            }
        }
        return best;
    }

    private static void announce(ServerPlayer player, Omen omen) {
        player.displayClientMessage(
                omen.name().copy().withStyle(ChatFormatting.AQUA, ChatFormatting.ITALIC), false);
        player.displayClientMessage(
                omen.flavour().copy().withStyle(ChatFormatting.DARK_GRAY), false);
        ParticleFx.ring(player, EvolutionParticles.MOTE.get(), 2.0, 32, 0.3);
        ParticleFx.sound(player, EvolutionSounds.SYNERGY.get(), 0.6f, 0.8f);
    }

    private static final int HUNT_RADIUS = 18;

    /** Upper bound on glowing blocks. */
    private static final int MAX_REVEALED_ORES = 48;

    /** Makes ores within ten blocks of the player glow, for that player only. */
    private static void revealOres(ServerPlayer player, ServerLevel level) {
        BlockPos centre = player.blockPosition();
        int radius = 10;
        int shown = 0;
        // The scan covers a 21×21×21 cube of 9261 positions and stops early once the cap is
        // reached.
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-radius, -radius, -radius), centre.offset(radius, radius, radius))) {
            if (level.getBlockState(pos).is(Tags.Blocks.ORES)) {
                // Passing the player sends the particles to that player alone.
                level.sendParticles(player, ParticleTypes.GLOW, true, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3, 0.2, 0.2, 0.2, 0.0);
                if (++shown >= MAX_REVEALED_ORES) {
                    return;
                }
            }
        }
    }

    /** Spawns two or three zombies between 8 and {@value #HUNT_RADIUS} blocks around the player. */
    private static boolean spawnHunt(ServerPlayer player, ServerLevel level) {
        var random = level.getRandom();
        // nextInt(2) gives 0 or 1, so the hunt wants 2 or 3 zombies.
        int wanted = 2 + random.nextInt(2);
        int placed = 0;

        // Attempts are capped at 24, so crowded terrain can place fewer zombies than wanted, or
        // none.
        for (int attempt = 0; attempt < 24 && placed < wanted; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // The distance falls in [8, 18), which keeps spawns out of arm's reach.
            double distance = 8 + random.nextDouble() * (HUNT_RADIUS - 8);
            BlockPos spot = BlockPos.containing(player.getX() + Math.cos(angle) * distance, player.getY(), player.getZ() + Math.sin(angle) * distance);
            // Snaps to the highest motion-blocking surface, so a player in a cave still gets
            // zombies on the surface above, and the player's own Y is dropped.
            spot = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, spot);

            if (!level.noCollision(EntityType.ZOMBIE.getDimensions().makeBoundingBox(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5))) {
                continue;
            }
            Mob mob = EntityType.ZOMBIE.create(level);
            if (mob == null) {
                return false; // the next omen is tried instead
            }
            mob.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, random.nextFloat() * 360f, 0f);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.EVENT, null);
            // Keeps the hunters from despawning once the player moves away.
            mob.setPersistenceRequired();
            level.addFreshEntity(mob);
            ThreatSpawner.decorate(mob, level);
            placed++;
        }

        if (placed > 0) {
            // A null player plays the sound for everyone nearby, not just the hunted player.
            level.playSound(null, player.blockPosition(), EvolutionSounds.NEMESIS_APPEAR.get(), SoundSource.HOSTILE, 0.5f, 1.3f);
        }
        return placed > 0;
    }
}
