// Stand-in for Minecraft 1.21.1: InteractionHand, written for this mod from its callers.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND;
}
