/*
 * Keeps one weather phase for the whole level and plays it out on players. tick counts down a
 * shared remaining time, and when it runs out draws the next phase from the configured shares and
 * a new duration, announcing only real changes. affect applies the current phase to one player,
 * calling drizzle for acid rain and strike for the storm. Phase and countdown live in the level's
 * saved data, so they survive restarts.
 */
package fr.lorrovik.evolution.dimension;

import fr.lorrovik.evolution.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

/**
 * Meteo propre au monde malade : une phase globale, tiree a la fin de chaque periode, puis
 * appliquee joueur par joueur.
 *
 * <p>Stockee dans {@link SavedData}.
 */
public class BlightWeather extends SavedData {

    public enum Phase { CLEAR, ACID_RAIN, GREEN_STORM }

    private static final String FILE = "evolution_blight_weather";
    /** Duree d'une phase, en ticks, tiree a la fin de la precedente. */
    private static final int MIN_DURATION = 3600;
    private static final int MAX_DURATION = 9600;
    /**
     * Lightning lands up to this many blocks from the player on each horizontal axis, so anywhere
     * in a 25 by 25 square.
     */
    private static final int STRIKE_RANGE = 12;
    /**
     * A bolt hurts the player only within this many blocks of its base; it is compared squared, so
     * against 9.
     */
    private static final double STRIKE_HIT = 3.0;

    private Phase phase = Phase.CLEAR;
    /**
     * Fresh data starts clear with the shortest duration, so the first draw comes after 3600
     * ticks.
     */
    private int remaining = MIN_DURATION;

    public static final Factory<BlightWeather> FACTORY =
            new Factory<>(BlightWeather::new, BlightWeather::load, null);

    public static BlightWeather of(ServerLevel level) {
        // On first use this reads the saved file through load, or creates a new clear instance;
        // later calls get that same object.
        return level.getDataStorage().computeIfAbsent(FACTORY, FILE);
    }

    public Phase phase() {
        return phase;
    }

    /** Fait avancer la phase ; une nouvelle est tiree quand la duree est ecoulee. */
    public void tick(ServerLevel level) {
        // Each call counts as 20 ticks. A 3600-tick phase therefore ends after 180 calls. The
        // countdown is saved as it runs.
        remaining -= 20;
        setDirty();
        if (remaining > 0) {
            return;
        }
        Phase next = roll(level.getRandom());
        // nextInt excludes its bound, so a duration falls between 3600 and 9599 ticks.
        remaining = MIN_DURATION + level.getRandom().nextInt(MAX_DURATION - MIN_DURATION);
        // Drawing the current phase again only restarts the countdown: there is no announcement.
        if (next != phase) {
            phase = next;
            announce(level);
        }
    }

    /**
     * Splits [0, total) into storm, rain and clear bands in that order. With storm 0.2 and rain
     * 0.3, clear is 0.5 and total is 1.0, so a draw of 0.15 gives GREEN_STORM, 0.4 gives ACID_RAIN
     * and 0.7 gives CLEAR.
     */
    private Phase roll(RandomSource random) {
        double storm = Config.BLIGHT_STORM_SHARE.get();
        double rain = Config.BLIGHT_RAIN_SHARE.get();
        // When the two shares add up to more than 1, clear drops to 0 and total becomes their sum,
        // so both are scaled down: storm 0.8 and rain 0.6 give the storm 0.8 out of 1.4.
        double clear = Math.max(0.0, 1.0 - storm - rain);
        double total = storm + rain + clear;
        if (total <= 0.0) {
            return Phase.CLEAR;
        }
        double draw = random.nextDouble() * total;
        if (draw < storm) {
            return Phase.GREEN_STORM;
        }
        if (draw < storm + rain) {
            return Phase.ACID_RAIN;
        }
        return Phase.CLEAR;
    }

    /** Informe les joueurs presents du changement de phase. */
    private void announce(ServerLevel level) {
        String key = switch (phase) {
            case CLEAR -> "evolution.blight.weather.clear";
            case ACID_RAIN -> "evolution.blight.weather.rain";
            case GREEN_STORM -> "evolution.blight.weather.storm";
        };
        Component message = Component.translatable(key);
        for (ServerPlayer player : level.players()) {
            player.displayClientMessage(message, true);
        }
    }

    /** Appliquee a chaque joueur du monde malade. */
    public void affect(ServerPlayer player, ServerLevel level) {
        if (player.isCreative() || player.isSpectator() || phase == Phase.CLEAR) {
            return;
        }
        // Only the player's own block position is tested, so any roof overhead counts as shelter.
        boolean exposed = level.canSeeSky(player.blockPosition());
        if (phase == Phase.ACID_RAIN) {
            if (exposed) {
                // Poison lasts 120 ticks at the lowest level, and repeated calls renew it while
                // the player stays outside.
                player.addEffect(new MobEffectInstance(MobEffects.POISON, 120, 0, true, true));
            }
            drizzle(player, level, exposed);
            return;
        }
        // Tempete verte : foudre dans le ciel libre.
        if (exposed) {
            strike(player, level);
        }
    }

    /** Particules de spores et son de pluie, sans degats. */
    private void drizzle(ServerPlayer player, ServerLevel level, boolean exposed) {
        // This overload sends the spores to this player only: 40 when exposed and 10 when
        // sheltered, centred six blocks up and spread 8 blocks sideways and 3 vertically.
        level.sendParticles(player, ParticleTypes.SPORE_BLOSSOM_AIR, false,
                player.getX(), player.getY() + 6.0, player.getZ(),
                exposed ? 40 : 10, 8.0, 3.0, 8.0, 0.0);
        // A quarter of calls also play a quiet, low-pitched rain sound. The null player means
        // everyone nearby hears it, including this player.
        if (level.getRandom().nextInt(4) == 0) {
            level.playSound(null, player.blockPosition(), SoundEvents.WEATHER_RAIN,
                    SoundSource.WEATHER, 0.4F, 0.7F);
        }
    }

    private void strike(ServerPlayer player, ServerLevel level) {
        // Stops unless a float in [0, 1) falls below the configured chance, so a chance of 0 never
        // strikes and 1 always does.
        if (level.getRandom().nextFloat() >= Config.BLIGHT_STRIKE_CHANCE.get()) {
            return;
        }
        RandomSource random = level.getRandom();
        // Picks a random column within STRIKE_RANGE and takes its top motion-blocking surface, so
        // the bolt lands on the ground or on a roof there.
        BlockPos target = level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING,
                player.blockPosition().offset(
                        random.nextInt(STRIKE_RANGE * 2 + 1) - STRIKE_RANGE,
                        0,
                        random.nextInt(STRIKE_RANGE * 2 + 1) - STRIKE_RANGE));
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt == null) {
            return;
        }
        bolt.moveTo(Vec3.atBottomCenterOf(target));
        // A visual-only bolt sets no fire and deals no damage of its own. The hurt call below
        // supplies the storm's damage.
        bolt.setVisualOnly(true);
        level.addFreshEntity(bolt);
        for (int y = 0; y < 24; y += 2) {
            level.sendParticles(ParticleTypes.SCULK_SOUL,
                    target.getX() + 0.5, target.getY() + y, target.getZ() + 0.5,
                    6, 0.35, 0.6, 0.35, 0.01);
        }
        // Distance is measured in 3D from the bolt's base. A player 2 blocks away horizontally and
        // 2 up gives 8, inside the limit of 9. A player 3 away and 1 up gives 10 and is missed.
        if (player.distanceToSqr(Vec3.atBottomCenterOf(target)) > STRIKE_HIT * STRIKE_HIT) {
            return;
        }
        player.hurt(level.damageSources().source(DamageTypes.LIGHTNING_BOLT),
                Config.BLIGHT_STRIKE_DAMAGE.get().floatValue());
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // The phase is stored by ordinal, so reordering Phase would change what existing saves
        // mean.
        tag.putInt("phase", phase.ordinal());
        tag.putInt("remaining", remaining);
        return tag;
    }

    private static BlightWeather load(CompoundTag tag, HolderLookup.Provider registries) {
        BlightWeather weather = new BlightWeather();
        int ordinal = tag.getInt("phase");
        Phase[] values = Phase.values();
        weather.phase = ordinal >= 0 && ordinal < values.length ? values[ordinal] : Phase.CLEAR;
        // A missing key reads as 0, so the next tick draws a new phase at once.
        weather.remaining = tag.getInt("remaining");
        return weather;
    }
}
