// Stand-in for Minecraft 1.21.1: BlockTags, written for this mod from its callers.
package net.minecraft.tags;

public final class BlockTags {
}
