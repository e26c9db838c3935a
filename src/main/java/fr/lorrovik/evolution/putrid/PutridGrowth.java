package fr.lorrovik.evolution.putrid;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.entity.BlightEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * What grows from the rot: spore-stalks, tendrils, roaming fauna and
 * storm strikes.
 */
public final class PutridGrowth {
    private PutridGrowth() {
    }

    /**
     * Crowns rot with a spore-stalk or tendril, when there is room above it.
     *
     * <p>Called from the rot block's own random tick, beside the spread.</p>
     */
    public static void tick(ServerLevel level, BlockPos pos, BlockState soil, RandomSource random) {
        BlockPos above = pos.above();
        // Only bare rot grows anything, so a block already crowned never gets a second growth.
        if (!level.getBlockState(above).isAir()) {
            return;
        }

        int spread = soil.getValue(PutridSoilBlock.SPREAD);

        // Shrooms need rot that has spread further than tendrils do.
        if (Config.ENABLE_SHROOMS.get()
                && spread >= 6
                && random.nextFloat() < Config.SHROOM_DENSITY.get()) {
            // Returning here allows at most one growth per tick. Deep rot that loses the shroom
            // roll still gets a tendril roll.
            level.setBlock(above, PutridBlocks.SHROOM.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            return;
        }

        if (Config.ENABLE_TENDRILS.get()
                && spread >= 3
                && random.nextFloat() < Config.TENDRIL_DENSITY.get()) {
            // UPDATE_CLIENTS sends the change to clients without neighbour updates.
            level.setBlock(above, PutridBlocks.TENDRIL.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Lets a dead thing walk near a player standing on rot once in a while.
     *
     * @param player the player being ticked
     * @param level  the level they stand in
     */
    public static void prowl(ServerPlayer player, ServerLevel level) {
        if (!Config.ENABLE_PUTRID_FAUNA.get() || player.isCreative() || player.isSpectator()) {
            return;
        }

        BlockPos under = player.blockPosition().below();
        if (!(level.getBlockState(under).getBlock() instanceof PutridSoilBlock)) {
            return; // only while standing on rot
        }

        RandomSource random = level.getRandom();
        // nextFloat is in [0, 1), so a chance of 0 never spawns anything and a chance of 1 always
        // passes this roll.
        if (random.nextFloat() >= Config.PUTRID_FAUNA_CHANCE.get()) {
            return;
        }

        // The spawn point is offset -10..10 on x and z, at the level of the player's feet. It
        // still needs loaded air to go on.
        BlockPos where = under.offset(random.nextInt(21) - 10, 1, random.nextInt(21) - 10);
        if (!level.isLoaded(where) || !level.getBlockState(where).isAir()) {
            return;
        }
        // Distances are compared squared: 36 is 6².
        if (player.distanceToSqr(where.getX(), where.getY(), where.getZ()) < 36.0) {
            return; // never within six blocks of the player
        }

        // One in four is a carrion, the rest spore swarms.
        Mob beast = random.nextInt(4) == 0
                ? BlightEntities.CARRION.get().create(level)
                : BlightEntities.SPORE_SWARM.get().create(level);
        // create can return null, and in that case nothing is spawned.
        if (beast == null) {
            return;
        }

        beast.moveTo(where.getX() + 0.5, where.getY(), where.getZ() + 0.5,
                random.nextFloat() * 360.0F, 0.0F);
        // finalizeSpawn runs before addFreshEntity, so the mob enters the world already set up as
        // a natural spawn.
        beast.finalizeSpawn(level, level.getCurrentDifficultyAt(where),
                MobSpawnType.NATURAL, null);
        level.addFreshEntity(beast);
    }

    /**
     * Sometimes strikes lightning near a player standing on rot during a
     * thunderstorm.
     *
     * @param player the player being ticked
     * @param level  the level they stand in
     */
    public static void lightning(ServerPlayer player, ServerLevel level) {
        if (player.isCreative() || player.isSpectator() || !level.isThundering()) {
            return;
        }

        BlockPos under = player.blockPosition().below();
        if (!(level.getBlockState(under).getBlock() instanceof PutridSoilBlock)) {
            return; // only while standing on rot
        }

        RandomSource random = level.getRandom();
        if (random.nextFloat() >= Config.PUTRID_LIGHTNING_CHANCE.get()) {
            return;
        }

        // The strike column is offset -8..8 on x and z, then lifted to the top motion-blocking
        // block of that column.
        BlockPos strike = level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING,
                under.offset(random.nextInt(17) - 8, 0, random.nextInt(17) - 8));

        if (!level.canSeeSky(strike)) {
            return; // only under open sky
        }

        LightningBolt bolt =
                EntityType.LIGHTNING_BOLT.create(level);
        // As with the fauna, a null from create skips the strike.
        if (bolt == null) {
            return;
        }

        bolt.moveTo(Vec3.atBottomCenterOf(strike));
        level.addFreshEntity(bolt);
    }
}
