// Stand-in for Minecraft 1.21.1: BlockBehaviour, written for this mod from its callers.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
}
