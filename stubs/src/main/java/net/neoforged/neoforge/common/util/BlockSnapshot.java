// Stand-in for NeoForge 21.1: BlockSnapshot, written for this mod from its callers.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;

/** A position of a level as a placement found it (no placement here takes one). */
public class BlockSnapshot {
    private BlockPos pos;

    public BlockPos getPos() {
        return pos;
    }
}
