// Stand-in for Minecraft 1.21.1: FloatGoal, written for this mod from its callers.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
    }
}
