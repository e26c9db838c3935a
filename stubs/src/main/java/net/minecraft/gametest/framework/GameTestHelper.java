// Stand-in for Minecraft 1.21.1: GameTestHelper, written for this mod from its callers.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

/**
 * What a game test sees: its level and the platform it runs on, whose origin turns relative positions
 * into world ones. A test passes when it calls {@link #succeed} without a failure thrown before.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        return origin.offset(relative.getX(), relative.getY(), relative.getZ());
    }

    public void setBlock(BlockPos relative, Block block) {
        level.setBlock(absolutePos(relative), block.defaultBlockState(), 3);
    }

    public void assertBlockNotPresent(Block block, BlockPos relative) {
        if (level.getBlockState(absolutePos(relative)).is(block)) {
            fail("Did not expect " + block + " at " + relative);
        }
    }

    public void succeed() {
        succeeded = true;
    }

    public boolean succeeded() {
        return succeeded;
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }
}
