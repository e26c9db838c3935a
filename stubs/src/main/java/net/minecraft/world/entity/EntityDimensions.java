// Stand-in for Minecraft 1.21.1: EntityDimensions, written for this mod from its callers.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public record EntityDimensions(float width, float height) {

    /** Box of this width and height standing on (x, y, z). */
    public AABB makeBoundingBox(double x, double y, double z) {
        double half = width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }
}
