// Stand-in for Minecraft 1.21.1: SmoothSwimmingLookControl, written for this mod from its callers.
package net.minecraft.world.entity.ai.control;

public class SmoothSwimmingLookControl extends LookControl {
}
