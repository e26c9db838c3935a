package fr.lorrovik.evolution.putrid;

import fr.lorrovik.evolution.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The torch's half of the purification: corrupted ground near a lit torch
 * is slowly brought back to dirt.
 */
public final class PurifyAura {
    /** Vertical band searched, in blocks either side of the torch. */
    private static final int HEIGHT = 2;

    /** Random probes per tick before giving up on finding more rot. */
    private static final int MAX_PROBES = 200;

    private PurifyAura() {
    }

    /**
     * One pass of the aura.
     *
     * <p>Samples random positions around the torch rather than scanning.</p>
     *
     * @param level  the level the torch sits in
     * @param torch  the torch's position
     * @param random the level's random source
     * @return how many blocks were cleansed
     */
    public static int tick(ServerLevel level, BlockPos torch, RandomSource random) {
        if (!Config.ENABLE_PUTRID.get()) {
            return 0;
        }

        int radius = Config.PURIFY_TORCH_RADIUS.get();
        int budget = Config.PURIFY_PER_PASS.get();

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int cleansed = 0;

        // The loop ends at whichever limit comes first: MAX_PROBES samples or the configured
        // budget of cures. A position hit twice is only counted once, because after its first cure
        // it is dirt.
        for (int probe = 0; probe < MAX_PROBES && cleansed < budget; probe++) {
            // nextInt(radius * 2 + 1) - radius gives an offset from -radius to radius. With radius
            // 4, nextInt(9) - 4 spans -4..4. The radius must not be negative, or the bound given
            // to nextInt stops being positive.
            cursor.set(
                    torch.getX() + random.nextInt(radius * 2 + 1) - radius,
                    torch.getY() + random.nextInt(HEIGHT * 2 + 1) - HEIGHT,
                    torch.getZ() + random.nextInt(radius * 2 + 1) - radius);

            // Probes into unloaded chunks still use up a probe, but they are never read, so no
            // chunk gets loaded.
            if (!level.isLoaded(cursor)) {
                continue;
            }

            BlockState state = level.getBlockState(cursor);
            if (state.getBlock() instanceof PutridSoilBlock) {
                // The cursor is reused on the next probe, so the cure is given its own copy of the
                // position.
                PutridCorruption.purify(level, cursor.immutable());
                cleansed++;
            }
        }

        // Credit the nearest player for what was cured.
        PurificationTracker.onTorchPurified(level, torch, cleansed);

        return cleansed;
    }
}
