// Stand-in for Minecraft 1.21.1: StandingAndWallBlockItem, written for this mod from its callers.
package net.minecraft.world.item;

public class StandingAndWallBlockItem extends BlockItem {
}
