// Stand-in for Minecraft 1.21.1: MoveControl, written for this mod from its callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** How a mob steers; not run. */
public class MoveControl {
    public MoveControl(Mob mob) {
    }
}
