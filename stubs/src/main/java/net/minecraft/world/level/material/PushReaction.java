// Stand-in for Minecraft 1.21.1: PushReaction, written for this mod from its callers.
package net.minecraft.world.level.material;

public enum PushReaction {
    DESTROY, BLOCK;
}
