// Stand-in for Minecraft 1.21.1: PathNavigation, written for this mod from its callers.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
}
