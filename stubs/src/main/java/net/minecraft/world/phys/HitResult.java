// Stand-in for Minecraft 1.21.1: HitResult, written for this mod from its callers.
package net.minecraft.world.phys;

public abstract class HitResult {

    public enum Type {
        MISS, BLOCK, ENTITY;
    }
}
