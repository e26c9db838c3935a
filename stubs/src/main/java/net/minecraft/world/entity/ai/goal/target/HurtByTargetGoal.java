// Stand-in for Minecraft 1.21.1: HurtByTargetGoal, written for this mod from its callers.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends net.minecraft.world.entity.ai.goal.Goal {
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
    }
}
