// Stand-in for Minecraft 1.21.1: WallTorchBlock, written for this mod from its callers.
package net.minecraft.world.level.block;

public class WallTorchBlock extends TorchBlock {
}
