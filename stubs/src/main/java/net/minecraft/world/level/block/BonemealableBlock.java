// Stand-in for Minecraft 1.21.1: BonemealableBlock, written for this mod from its callers.
package net.minecraft.world.level.block;

public interface BonemealableBlock {
}
