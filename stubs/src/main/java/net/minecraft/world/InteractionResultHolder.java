// Stand-in for Minecraft 1.21.1: InteractionResultHolder, written for this mod from its callers.
package net.minecraft.world;

public class InteractionResultHolder<T> {
}
