/*
 * Reshapes the terrain around the origin of a level in a square wave of chunks that grows outward
 * and is spread over many server ticks. begin sizes the wave from the player's level and stats,
 * picks up the ring and step saved in the ledger, and stores one Job per dimension in RUNNING.
 * Each call to tick takes that job outward chunk by chunk, within per-tick caps and a total block
 * budget, and saves progress to the ledger after each chunk and ring. Each column in reach is
 * sculpted toward a relief height, may be flooded, and then gets snow, sand, grass, moss, a tree
 * or a flower, except where the ledger protects it.
 */
package fr.lorrovik.evolution.reflection;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.stats.StatCategory;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class ReflectionAwakening {
    /**
     * One eligible grass column in this many gets a tree, because random.nextInt(120) must return
     * 0; the tree roll is made before the flower roll.
     */
    private static final int TREE_ODDS = 120;
    /**
     * The lowest surface Y at which bare stone within the snow reach turns to snow.
     */
    private static final int SNOW_LINE = 97;
    /**
     * Columns whose rounded distance from the origin is at most 20 blocks are never sculpted and
     * never get trees.
     */
    private static final int PLAZA = 20;
    /**
     * The most blocks a single column can be raised or cut by in one pass.
     */
    private static final int SCULPT_LIMIT = 96;
    /**
     * Holds at most one job per dimension. begin replaces any job already there, and tick removes
     * it when the wave ends or the budget runs out.
     */
    private static final Map<ResourceKey<Level>, Job> RUNNING = new HashMap<>();

    private ReflectionAwakening() {}

    /**
     * Drops the jobs but not the ledger, so the saved ring and step stay, and a later begin at the
     * same player level resumes from them.
     */
    public static void forget() {
        RUNNING.clear();
    }

    public static void begin(ServerLevel level, ServerPlayer player) {
        if (!Config.REFLECTION_AWAKENING.get()) return;
        ReflectionLedger ledger = ReflectionLedger.of(level);
        // A saturated ledger starts no new wave.
        if (ledger.saturated()) return;
        PlayerEvolutionData data = EvolutionData.of(player);
        int reach = reach(data);
        int global = data.globalLevel();
        // Ceiling division from blocks to chunk rings: a reach of 100 gives 115 / 16 = 7, and a
        // reach of 96 gives 6.
        int chunkReach = (reach + 15) / 16;
        // Resume the persisted wave if it was started for this same level;
        // otherwise start again from the centre.
        int from = ledger.waveFor(global);
        // The saved step is used only outside the centre ring, so a wave saved at ring 0 always
        // restarts at step 0.
        int step = from > 0 ? ledger.waveStep() : 0;
        // A persisted ring beyond the current reach restarts from the centre.
        if (from > chunkReach) {
            from = 0;
            step = 0;
        }
        // Saving the level here makes waveFor return the saved ring on a later begin at the same
        // level; a different level gets 0, which means a fresh start.
        ledger.setWaveLevel(global);
        RUNNING.put(level.dimension(), new Job(profileOf(data, reach),
                seedOf(level), global, reach, from, step,
                Config.REFLECTION_BUDGET.get()));
    }

    /**
     * How far the awakened world reaches, in blocks: the player's level times the
     * configured radius per level, stretched by exploration, and clamped to the
     * configured minimum and maximum.
     */
    private static int reach(PlayerEvolutionData data) {
        double base = data.globalLevel() * Config.REFLECTION_RADIUS_PER_LEVEL.get();
        double stretch = 1.0 + average(data, StatCategory.EXPLORATION) / 100.0;
        // Example with 8 blocks per level: level 10 gives 80, and an exploration average of 50
        // stretches that by 1.5 to 120. The minimum is applied before rounding and the maximum
        // after.
        long wanted = Math.round(Math.max(Config.REFLECTION_MIN_RADIUS.get(), base * stretch));
        return (int) Math.min(Config.REFLECTION_MAX_RADIUS.get(), wanted);
    }

    /**
     * Each culture's own reach in blocks, read from the average of its category's stats.
     */
    private static Profile profileOf(PlayerEvolutionData data, int reach) {
        // The fields are positional: soil comes from SURVIVAL, trees from MIND, flowers from
        // CRAFT, snow from PHYSICAL, sand from MOVEMENT and rock from COMBAT.
        return new Profile(
                frontier(data, StatCategory.SURVIVAL, reach),
                frontier(data, StatCategory.MIND, reach),
                frontier(data, StatCategory.CRAFT, reach),
                frontier(data, StatCategory.PHYSICAL, reach),
                frontier(data, StatCategory.MOVEMENT, reach),
                frontier(data, StatCategory.COMBAT, reach));
    }

    private static int frontier(PlayerEvolutionData data, StatCategory category, int reach) {
        // An average of 50 or more gives the full reach; an average of 25 gives half, so a reach
        // of 120 becomes 60.
        double share = Math.min(1.0, average(data, category) / 50.0);
        return (int) Math.round(reach * share);
    }

    /**
     * The number after the last underscore of the dimension path, or 0 if there is none.
     */
    private static int seedOf(ServerLevel level) {
        String path = level.dimension().location().getPath();
        int cut = path.lastIndexOf('_');
        // Example: "reflection_42" gives 42, and "reflection_" gives 0 through the length check. A
        // path such as "reflection_a" gives 0 through the catch.
        if (cut < 0 || cut + 1 >= path.length()) return 0;
        try {
            return Integer.parseInt(path.substring(cut + 1));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Plain mean over every stat in the category, or 0.0 when the category has no stats.
     */
    private static double average(PlayerEvolutionData data, StatCategory category) {
        double total = 0.0;
        int count = 0;
        for (EvolutionStat stat : EvolutionStat.values()) {
            if (stat.category() != category) continue;
            total += data.get(stat);
            count++;
        }
        return count == 0 ? 0.0 : total / count;
    }

    /**
     * Each pass of the loop either moves to the next ring or handles one chunk. The caps are
     * checked only before each chunk, so one chunk can overshoot the block cap by up to 256
     * columns' worth of changes. Chunks skipped as out of reach still count toward the chunk cap.
     */
    public static void tick(ServerLevel level) {
        Job job = RUNNING.get(level.dimension());
        if (job == null) return;
        ReflectionLedger ledger = ReflectionLedger.of(level);
        int chunkReach = (job.reach + 15) / 16;
        int changed = 0;
        int opened = 0;

        while (changed < Config.REFLECTION_BLOCKS_PER_TICK.get()
                && opened < Config.REFLECTION_CHUNKS_PER_TICK.get()
                && job.budget > 0) {
            // The whole wave is done. Resetting the saved wave and step to 0 makes the next begin
            // start again from the centre.
            if (job.radius > chunkReach) {
                RUNNING.remove(level.dimension());
                ledger.setWave(0);
                ledger.setWaveStep(0);
                return;
            }
            int count = chunksInRing(job.radius);
            // Every step of this ring has been handled.
            if (job.step >= count) {
                job.radius++;
                job.step = 0;
                // Persist ring completion, so a restart resumes at the new ring.
                ledger.setWave(job.radius);
                ledger.setWaveStep(0);
                continue;
            }
            // The budget can go negative, because a whole chunk is applied even when it costs more
            // than what is left.
            int done = chunk(level, ledger, job, job.radius, job.step);
            changed += done;
            opened++;
            job.budget -= done;
            job.step++;
            // Saving after every chunk lets a restart resume at the next chunk of this ring.
            ledger.setWaveStep(job.step);
        }
        // Running out of budget leaves the saved ring and step in place, so a later begin at the
        // same level carries on from there.
        if (job.budget <= 0) {
            RUNNING.remove(level.dimension());
        }
    }

    private static int chunksInRing(int radius) {
        // Ring 0 is the centre chunk alone. Ring r is the border of a (2r+1)-wide square, (2r+1)²
        // − (2r−1)² = 8r chunks, so ring 1 has 8.
        return radius <= 0 ? 1 : 8 * radius;
    }

    /**
     * Walks the border of the ring: the -z edge with x rising, the +x edge with z rising, the +z
     * edge with x falling, then the -x edge with z falling. For r = 1, steps 0 to 7 give (-1,-1),
     * (0,-1), (1,-1), (1,0), (1,1), (0,1), (-1,1), (-1,0).
     */
    private static int[] chunkAt(int radius, int step) {
        if (radius <= 0) return new int[]{0, 0};
        int side = 2 * radius;
        if (step < side) return new int[]{-radius + step, -radius};
        if (step < 2 * side) return new int[]{radius, -radius + (step - side)};
        if (step < 3 * side) return new int[]{radius - (step - 2 * side), radius};
        return new int[]{-radius, radius - (step - 3 * side)};
    }

    private static int chunk(ServerLevel level, ReflectionLedger ledger, Job job, int radius, int step) {
        int[] at = chunkAt(radius, step);
        int originX = at[0] * 16;
        int originZ = at[1] * 16;
        // A chunk wholly outside the wave's reach is skipped without loading.
        int nearestX = Math.max(0, Math.abs(originX + 8) - 8);
        int nearestZ = Math.max(0, Math.abs(originZ + 8) - 8);
        if (nearestX * nearestX + nearestZ * nearestZ > job.reach * job.reach) return 0;
        // Loads the chunk before any of its columns are read or changed.
        level.getChunk(at[0], at[1]);

        int changed = 0;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                changed += column(level, ledger, job, originX + dx, originZ + dz);
            }
        }
        return changed;
    }

    private static int column(ServerLevel level, ReflectionLedger ledger, Job job, int x, int z) {
        // Rounded Euclidean distance from the origin; for example, column (3, 4) has distance 5.
        int distance = (int) Math.round(Math.sqrt((double) x * x + (double) z * z));
        if (distance > job.reach) return 0;

        int floor = terrainTop(level, x, z);
        // For a column with no blocks, terrainTop returns one below the minimum build height, so
        // such columns stop here.
        if (floor <= level.getMinBuildHeight() + 1) return 0;

        // The relief sets the target height and whether the column holds water;
        // the culture's stats only decide what grows on the ground.
        ReflectionRelief.Target target =
                ReflectionRelief.at(job.seed, x, z, job.level);

        RandomSource random = level.getRandom();
        int changed = 0;

        // The spawn plaza is never sculpted and never gets trees.
        boolean plaza = distance <= PLAZA;
        // Sculpting is skipped when the column is already at target.top(). The surface is measured
        // again only if some block moved.
        int moved = plaza ? 0 : sculpt(level, ledger, x, z, floor, target.top());
        changed += moved;
        int surfaceY = moved == 0 ? floor : terrainTop(level, x, z);
        BlockPos surface = new BlockPos(x, surfaceY, z);

        // Fills the air from just above the surface up to the relief's water level, inclusive.
        if (target.water()) changed += flood(level, ledger, x, z, surfaceY + 1);
        boolean submerged = surfaceY < ReflectionRelief.WATER;
        boolean shore = distance <= job.profile.sand()
                && surfaceY <= 62;

        BlockState current = level.getBlockState(surface);
        // The conversions are tried in order. A shore column that is also within the soil reach
        // becomes sand, not grass; snow needs Y 97 or more and sand needs Y 62 or less, so those
        // two never overlap.
        boolean bare = current.is(Blocks.STONE) && !ledger.isProtected(surface);
        // Bare stone becomes snow high up, sand on the shore, or grass over dirt
        // on dry ground.
        if (bare && distance <= job.profile.snow()
                && surfaceY >= SNOW_LINE) {
            level.setBlock(surface, Blocks.SNOW_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
            changed++;
            current = Blocks.SNOW_BLOCK.defaultBlockState();
        } else if (bare && shore) {
            level.setBlock(surface, Blocks.SAND.defaultBlockState(), Block.UPDATE_CLIENTS);
            changed++;
            current = Blocks.SAND.defaultBlockState();
        } else if (bare && !submerged && distance <= job.profile.soil()) {
            level.setBlock(surface, Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
            changed++;
            current = Blocks.GRASS_BLOCK.defaultBlockState();

            // Turns up to two stone blocks under the new grass into dirt, and skips any that are
            // protected.
            for (int depth = 1; depth <= 2; depth++) {
                BlockPos below = new BlockPos(x, surfaceY - depth, z);
                if (level.getBlockState(below).is(Blocks.STONE) && !ledger.isProtected(below)) {
                    level.setBlock(below, Blocks.DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
                    changed++;
                }
            }
        }

        // Within the combat reach, some remaining dry stone weathers into mossy cobblestone.
        if (distance <= job.profile.rock() && current.is(Blocks.STONE)
                && !submerged && !ledger.isProtected(surface) && random.nextInt(6) == 0) {
            level.setBlock(surface, Blocks.MOSSY_COBBLESTONE.defaultBlockState(), Block.UPDATE_CLIENTS);
            changed++;
            current = Blocks.MOSSY_COBBLESTONE.defaultBlockState();
        }

        BlockPos above = surface.above();
        if (current.is(Blocks.GRASS_BLOCK) && level.getBlockState(above).isAir()
                && !ledger.isProtected(above)) {
            // The tree roll comes first. The flower roll is reached when the column is in the
            // plaza, outside the tree reach, or loses the 1 in 120 roll.
            if (!plaza && distance <= job.profile.trees() && random.nextInt(TREE_ODDS) == 0) {
                changed += tree(level, ledger, above, random);
            } else if (distance <= job.profile.flowers() && random.nextInt(5) == 0) {
                level.setBlock(above, flower(random).defaultBlockState(), Block.UPDATE_CLIENTS);
                changed++;
            }
        }
        return changed;
    }

    /**
     * Raises or carves one column toward the target height, stone in and air out,
     * stopping at the first protected block.
     */
    private static int sculpt(ServerLevel level, ReflectionLedger ledger, int x, int z, int from, int to) {
        int changed = 0;
        if (to > from) {
            // Raising is bounded to SCULPT_LIMIT blocks per pass.
            int ceiling = Math.min(to, from + SCULPT_LIMIT);
            for (int y = from + 1; y <= ceiling; y++) {
                BlockPos pos = new BlockPos(x, y, z);
                // A protected block ends the work for the whole column, not just that one
                // position.
                if (ledger.isProtected(pos)) break;
                BlockState state = level.getBlockState(pos);
                if (state.isAir() || !state.getFluidState().isEmpty()) {
                    level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
                    changed++;
                }
            }
        } else if (to < from) {
            // Cuts are bounded the same way.
            int bottom = Math.max(to, from - SCULPT_LIMIT);
            // The loop stops before bottom, so a cut from 100 to 80 clears 100 down to 81 and
            // leaves 80 as the new top. Any block that is not air is removed, fluids included.
            for (int y = from; y > bottom; y--) {
                BlockPos pos = new BlockPos(x, y, z);
                if (ledger.isProtected(pos)) break;
                if (!level.getBlockState(pos).isAir()) {
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    changed++;
                }
            }
        }
        return changed;
    }

    /**
     * The solid ground under a column, skipping fluids, logs, leaves, flowers and short
     * grass, scanning at most 32 blocks below the world surface.
     */
    private static int terrainTop(ServerLevel level, int x, int z) {
        // The WORLD_SURFACE height is one above the highest block that is not air, hence the -1.
        int from = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
        int floor = level.getMinBuildHeight();
        int limit = Math.max(floor, from - 32);
        for (int y = from; y >= limit; y--) {
            BlockState state = level.getBlockState(new BlockPos(x, y, z));
            if (state.isAir() || !state.getFluidState().isEmpty()) continue;
            if (state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES)
                    || state.is(BlockTags.FLOWERS) || state.is(Blocks.SHORT_GRASS)) continue;
            return y;
        }
        // When nothing in range is solid ground, it falls back to the topmost block that is not
        // air.
        return from;
    }

    private static int flood(ServerLevel level, ReflectionLedger ledger, int x, int z, int from) {
        int changed = 0;
        // Only air positions are filled; any other block in the run is passed over, not treated as
        // a stop.
        for (int y = from; y <= ReflectionRelief.WATER; y++) {
            BlockPos pos = new BlockPos(x, y, z);
            // Water is never placed on or next to claimed blocks.
            if (!level.getBlockState(pos).isAir() || ledger.isProtected(pos)) continue;
            if (nearClaim(ledger, pos)) continue;
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
            changed++;
        }
        return changed;
    }

    /**
     * Whether the position or any horizontal neighbour is claimed.
     */
    private static boolean nearClaim(ReflectionLedger ledger, BlockPos pos) {
        // Checks the 3 × 3 square at the same Y, the position itself included.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (ledger.isClaimed(pos.offset(dx, 0, dz))) return true;
            }
        }
        return false;
    }

    private static int tree(ServerLevel level, ReflectionLedger ledger, BlockPos foot, RandomSource random) {
        // The trunk is 4 to 6 logs tall.
        int height = 4 + random.nextInt(3);
        int changed = 0;
        for (int y = 0; y < height; y++) {
            BlockPos trunk = foot.above(y);
            // A blocked trunk ends the tree there, and no leaves are placed.
            if (ledger.isProtected(trunk)) return changed;
            if (!level.getBlockState(trunk).isAir()) return changed;
            level.setBlock(trunk, Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_CLIENTS);
            changed++;
        }

        BlockPos crown = foot.above(height - 1);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 0; dy <= 2; dy++) {
                    // Keeps offsets within a combined distance of 3. At the crown's own height
                    // that is the 5 × 5 square minus its four corners; two blocks up it is only
                    // the centre and its four neighbours. The top log itself is not air, so it is
                    // kept.
                    if (Math.abs(dx) + Math.abs(dz) + dy > 3) continue;
                    BlockPos leaf = crown.offset(dx, dy, dz);
                    if (level.getBlockState(leaf).isAir() && !ledger.isProtected(leaf)) {
                        level.setBlock(leaf, Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_CLIENTS);
                        changed++;
                    }
                }
            }
        }
        return changed;
    }

    private static Block flower(RandomSource random) {
        // Each of the five flowers and short grass has a 1 in 6 chance.
        return switch (random.nextInt(6)) {
            case 0 -> Blocks.POPPY;
            case 1 -> Blocks.DANDELION;
            case 2 -> Blocks.CORNFLOWER;
            case 3 -> Blocks.AZURE_BLUET;
            case 4 -> Blocks.OXEYE_DAISY;
            default -> Blocks.SHORT_GRASS;
        };
    }

    /**
     * How far, in blocks, each kind of surface change reaches.
     */
    private record Profile(int soil, int trees, int flowers,
                           int snow, int sand, int rock) {}

    /**
     * A running wave: fixed settings plus the mutable progress that tick advances.
     */
    private static final class Job {
        private final Profile profile;
        private final int seed;
        /**
         * The player level the wave was started for.
         */
        private final int level;
        /**
         * The wave's radius in blocks.
         */
        private final int reach;

        /**
         * Current ring, counted in chunks from the centre.
         */
        private int radius;
        /**
         * Index within the ring, as chunkAt reads it.
         */
        private int step;
        /**
         * The block changes still allowed for this job.
         */
        private int budget;

        private Job(Profile profile, int seed, int level, int reach, int radius, int step, int budget) {
            this.profile = profile;
            this.seed = seed;
            this.level = level;
            this.reach = reach;
            this.radius = radius;
            this.step = step;
            this.budget = budget;
        }
    }
}
