// Stand-in for Minecraft 1.21.1: UseOnContext, written for this mod from its callers.
package net.minecraft.world.item.context;

public class UseOnContext {
}
