/*
 * On each call, speeds up plants and turns dirt into grass within a box around a growth torch. The
 * on/off switch and the radius are read from config every call, so changes take effect on the next
 * call.
 */
package fr.lorrovik.evolution.content;

import fr.lorrovik.evolution.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Accélère la croissance autour d'une torche de croissance. */
public final class GrowthAura {

    private static final int HEIGHT = 2;
    private static final float GRASS_CHANCE = 0.125f;

    private GrowthAura() {}

    public static void tick(ServerLevel level, BlockPos centre, RandomSource random) {
        if (!Config.ENABLE_GROWTH_TORCH.get()) return;
        int r = Config.GROWTH_TORCH_RADIUS.get();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans a box 2r+1 wide and deep and 5 blocks tall; with r = 3 that is 7 × 7 × 5 = 245
        // positions per call.
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                for (int y = -HEIGHT; y <= HEIGHT; y++) {
                    cursor.set(centre.getX() + x, centre.getY() + y, centre.getZ() + z);
                    // Skips positions that are not loaded, so the scan does not reach into
                    // unloaded chunks.
                    if (level.isLoaded(cursor)) {
                        quicken(level, cursor, random);
                    }
                }
            }
        }
    }

    private static void quicken(ServerLevel level, BlockPos.MutableBlockPos pos, RandomSource random) {
        BlockState state = level.getBlockState(pos);
        if (state.is(Blocks.DIRT)) {
            spreadGrass(level, pos, random);
            return;
        }
        // Only blocks that both take random ticks and accept bonemeal are sped up; dirt was
        // handled above and never reaches this check.
        if (state.isRandomlyTicking() && state.getBlock() instanceof BonemealableBlock) {
            // fait avancer la plante d'un tick aléatoire supplémentaire
            state.randomTick(level, pos.immutable(), random);
        }
    }

    private static void spreadGrass(ServerLevel level, BlockPos pos, RandomSource random) {
        // Passes about one time in eight (0.125).
        if (random.nextFloat() >= GRASS_CHANCE) return;
        BlockPos up = pos.above();
        // Grass only forms with air directly above and a light level of at least 9 there.
        if (!level.getBlockState(up).isAir()) return;
        if (level.getMaxLocalRawBrightness(up) < 9) return;
        level.setBlockAndUpdate(pos.immutable(), Blocks.GRASS_BLOCK.defaultBlockState());
    }
}
