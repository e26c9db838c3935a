// Stand-in for Minecraft 1.21.1: BlockEntity, written for this mod from its callers.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
