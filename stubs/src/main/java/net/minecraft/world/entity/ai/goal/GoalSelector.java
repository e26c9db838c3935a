// Stand-in for Minecraft 1.21.1: GoalSelector, written for this mod from its callers.
package net.minecraft.world.entity.ai.goal;

/** The goals of a mob with their priorities; none is kept or run here. */
public class GoalSelector {
    public void addGoal(int priority, Goal goal) {
    }
}
