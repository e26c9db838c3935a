// Stand-in for Minecraft 1.21.1: WaterBoundPathNavigation, written for this mod from its callers.
package net.minecraft.world.entity.ai.navigation;

public class WaterBoundPathNavigation extends PathNavigation {
}
