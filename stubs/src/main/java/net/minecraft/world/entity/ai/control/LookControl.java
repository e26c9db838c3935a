// Stand-in for Minecraft 1.21.1: LookControl, written for this mod from its callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** How a mob turns its head; not run. */
public class LookControl {
    public LookControl(Mob mob) {
    }
}
