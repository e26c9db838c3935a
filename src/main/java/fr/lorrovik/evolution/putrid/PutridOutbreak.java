package fr.lorrovik.evolution.putrid;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.dimension.BlightState;
import fr.lorrovik.evolution.network.EvolutionNetwork;
import fr.lorrovik.evolution.network.NotificationPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The rarer, farther-reaching kind of spread: a new seed planted some
 * distance from where the player stands.
 *
 * <p>Outbreaks only start at night.</p>
 */
public final class PutridOutbreak {
    /** How far a seed may be dropped, near and far, in blocks. */
    private static final int MIN_DISTANCE = 24;
    private static final int MAX_DISTANCE = 64;

    /** Seed sites to try before giving up. */
    private static final int PLACEMENT_TRIES = 24;

    /** Vertical band searched around the chosen column, in blocks. */
    private static final int VERTICAL_SEARCH = 8;

    private PutridOutbreak() {
    }

    /**
     * Rolls for, and if won places, an outbreak seed.
     *
     * @param player the player to notify, and to be near the outbreak
     * @param data   their evolution data
     * @param level  the level they stand in
     * @return whether a seed was planted
     */
    public static boolean tryStart(ServerPlayer player, PlayerEvolutionData data, ServerLevel level) {
        if (!Config.ENABLE_PUTRID.get()) {
            return false;
        }

        // No new outbreaks once the source is sealed.
        if (BlightState.of(level).sourceSealed()) {
            return false;
        }

        RandomSource random = level.getRandom();
        // The roll is made on every call, even by day. isNight only filters afterwards, so the
        // effective rate is the chance times the share of calls made at night.
        if (random.nextDouble() >= Config.PUTRID_OUTBREAK_CHANCE.get()) {
            return false;
        }

        if (!isNight(level)) {
            return false;
        }

        BlockPos seed = findSeed(level, player.blockPosition(), random);
        if (seed == null) {
            return false;
        }

        // The seed starts at depth 0, so it has the full MAX_SPREAD range to grow from.
        PutridCorruption.corrupt(level, seed, 0);
        EvolutionNetwork.notify(player, NotificationPayload.KIND_HINT, "evolution.putrid.outbreak");
        return true;
    }

    /**
     * Finds a place for the seed: a bare, dimly lit column some distance
     * from the player, where an outbreak can actually take.
     *
     * @return a seed site, or {@code null} if the ground refused on every try
     */
    private static BlockPos findSeed(ServerLevel level, BlockPos origin, RandomSource random) {
        for (int attempt = 0; attempt < PLACEMENT_TRIES; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // The distance is uniform in [24, 64). A draw of 0.5 gives 24 + 0.5 × 40 = 44 blocks.
            double distance = MIN_DISTANCE + random.nextDouble() * (MAX_DISTANCE - MIN_DISTANCE);

            // Each horizontal axis is rounded to a whole block, so the real distance can be off by
            // up to half a block per axis. Y is picked within ±8 of the player.
            BlockPos candidate = new BlockPos(
                    origin.getX() + (int) Math.round(Math.cos(angle) * distance),
                    origin.getY() + random.nextInt(VERTICAL_SEARCH * 2 + 1) - VERTICAL_SEARCH,
                    origin.getZ() + (int) Math.round(Math.sin(angle) * distance));

            // Unloaded sites use up a try without being read.
            if (!level.isLoaded(candidate)) {
                continue;
            }

            BlockState state = level.getBlockState(candidate);
            if (!PutridCorruption.corruptible(state)) {
                continue;
            }

            // Nothing planted on it, and dark enough to take the rot.
            if (!level.getBlockState(candidate.above()).isAir()) {
                continue;
            }
            // The threshold is strict: block light 7 passes, and 8 or more rejects the site.
            if (level.getBrightness(LightLayer.BLOCK, candidate.above())
                    >= PutridCorruption.LIGHT_THRESHOLD) {
                continue;
            }

            return candidate;
        }

        // null only once all PLACEMENT_TRIES have failed. Nothing is placed and no notice is sent.
        return null;
    }

    private static boolean isNight(Level level) {
        // Only the time within the current day counts. For example, 37000 % 24000 = 13000, which
        // falls in the inclusive 13000..23000 night window.
        long time = level.getDayTime() % 24000L;
        return time >= 13000L && time <= 23000L;
    }
}
