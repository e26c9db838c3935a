// Stand-in for Minecraft 1.21.1: BaseTorchBlock, written for this mod from its callers.
package net.minecraft.world.level.block;

public abstract class BaseTorchBlock extends Block {
}
