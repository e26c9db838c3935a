// Stand-in for Minecraft 1.21.1: SmoothSwimmingMoveControl, written for this mod from its callers.
package net.minecraft.world.entity.ai.control;

public class SmoothSwimmingMoveControl extends MoveControl {
}
