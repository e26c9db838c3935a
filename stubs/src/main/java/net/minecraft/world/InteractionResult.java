// Stand-in for Minecraft 1.21.1: InteractionResult, written for this mod from its callers.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;
}
