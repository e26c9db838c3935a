// Stand-in for Minecraft 1.21.1: RandomLookAroundGoal, written for this mod from its callers.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {
    }
}
