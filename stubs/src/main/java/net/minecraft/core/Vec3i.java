// Stand-in for Minecraft 1.21.1: Vec3i, written for this mod from its callers.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public int compareTo(Vec3i other) {
        return 0;
    }
}
