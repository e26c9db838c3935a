// Stand-in for Minecraft 1.21.1: BlockPos, written for this mod from its callers.
package net.minecraft.core;

public class BlockPos extends Vec3i {

    public static class MutableBlockPos extends BlockPos {
    }
}
