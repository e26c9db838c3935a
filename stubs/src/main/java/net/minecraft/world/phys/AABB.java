// Stand-in for Minecraft 1.21.1: AABB, written for this mod from its callers.
package net.minecraft.world.phys;

public class AABB {
}
