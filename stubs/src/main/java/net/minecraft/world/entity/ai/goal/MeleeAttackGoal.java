// Stand-in for Minecraft 1.21.1: MeleeAttackGoal, written for this mod from its callers.
package net.minecraft.world.entity.ai.goal;

public class MeleeAttackGoal extends Goal {
}
