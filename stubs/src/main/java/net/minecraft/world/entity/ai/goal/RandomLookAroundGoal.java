// Stand-in for Minecraft 1.21.1: RandomLookAroundGoal, written for this mod from its callers.
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal extends Goal {
}
