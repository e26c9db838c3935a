// Stand-in for Minecraft 1.21.1: Heightmap, written for this mod from its callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

/** Heights are read from the level's block map: the first y above the topmost block a type counts. */
public class Heightmap {

    public enum Types {
        WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Whether a block counts for this type: any non-air block (no physics). */
        public boolean counts(BlockState state) {
            return !state.isAir();
        }
    }
}
