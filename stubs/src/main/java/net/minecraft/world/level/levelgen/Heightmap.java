// Stand-in for Minecraft 1.21.1: Heightmap, written for this mod from its callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

/** Heights are read from the level's block map: the first y above the topmost block a type counts. */
public class Heightmap {

    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Whether a block counts for this type: any non-air block (no physics), fluids not on the ocean floor. */
        public boolean counts(BlockState state) {
            if (state.isAir()) {
                return false;
            }
            return (this != OCEAN_FLOOR && this != OCEAN_FLOOR_WG) || state.getFluidState().isEmpty();
        }
    }
}
