package fr.lorrovik.evolution.putrid;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.MagiriteTorches;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The green torch's half of the defence: rot never spreads onto ground within
 * reach of a GREEN Magirite torch.
 */
public final class GreenWard {

    private GreenWard() {
    }

    /**
     * Whether a GREEN Magirite torch, standing or on a wall, stands within
     * {@code PUTRID_WARD_RADIUS} of {@code pos}.
     *
     * <p>The reach is a sphere: the cube is scanned and its corners skipped. A radius of 0
     * wards nothing. Only the edge of an outbreak asks, since spreading checks corruptible
     * ground first.</p>
     *
     * @param level the level of the ground
     * @param pos   the ground the rot would take
     * @return true when the rot must leave it alone
     */
    public static boolean isWarded(ServerLevel level, BlockPos pos) {
        int radius = Config.PUTRID_WARD_RADIUS.get();
        if (radius <= 0) {
            return false;
        }
        Block torch = MagiriteTorches.standing(Magirite.GREEN);
        Block wall = MagiriteTorches.wall(Magirite.GREEN);
        long reach = (long) radius * radius;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if ((long) dx * dx + dy * dy + dz * dz > reach) {
                        continue;
                    }
                    cursor.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    // Unloaded chunks are never read, so asking never loads one.
                    if (!level.isLoaded(cursor)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(cursor);
                    if (state.is(torch) || state.is(wall)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
