// Stand-in for Minecraft 1.21.1: PanicGoal, written for this mod from its callers.
package net.minecraft.world.entity.ai.goal;

public class PanicGoal extends Goal {
}
