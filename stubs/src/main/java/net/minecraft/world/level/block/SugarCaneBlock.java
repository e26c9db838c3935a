// Stand-in for Minecraft 1.21.1: SugarCaneBlock, written for this mod from its callers.
package net.minecraft.world.level.block;

public class SugarCaneBlock extends Block {
}
