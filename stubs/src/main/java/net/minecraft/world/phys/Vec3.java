// Stand-in for Minecraft 1.21.1: Vec3, written for this mod from its callers.
package net.minecraft.world.phys;

public class Vec3 {
}
