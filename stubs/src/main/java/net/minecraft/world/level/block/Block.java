// Stand-in for Minecraft 1.21.1: Block, written for this mod from its callers.
package net.minecraft.world.level.block;

public class Block extends net.minecraft.world.level.block.state.BlockBehaviour implements net.minecraft.world.level.ItemLike {
}
