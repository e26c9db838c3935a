// Stand-in for Minecraft 1.21.1: Goal, written for this mod from its callers.
package net.minecraft.world.entity.ai.goal;

/** A behaviour a mob would run; here goals are only stored, never run. */
public abstract class Goal {
}
