// Stand-in for Minecraft 1.21.1: GoalSelector, written for this mod from its callers.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

/** The goals of a mob with their priorities, kept in the order they were added. */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
    }

    public record Entry(int priority, Goal goal) {
    }
}
