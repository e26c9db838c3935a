// Stand-in for Minecraft 1.21.1: HitResult, written for this mod from its callers.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected HitResult(Vec3 location) {
    }

    public abstract Type getType();

    public enum Type {
        MISS, BLOCK, ENTITY;
    }
}
