// Stand-in for NeoForge 21.1: BlockSnapshot, written for this mod from its callers.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** A position of a level as a placement found it. */
public class BlockSnapshot {
    private final ResourceKey<Level> dimension;
    private final BlockPos pos;

    private BlockSnapshot(ResourceKey<Level> dimension, BlockPos pos) {
        this.dimension = dimension;
        this.pos = pos.immutable();
    }

    public static BlockSnapshot create(ResourceKey<Level> dimension, LevelAccessor level, BlockPos pos) {
        return new BlockSnapshot(dimension, pos);
    }

    public BlockPos getPos() {
        return pos;
    }
}
