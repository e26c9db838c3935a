// Stand-in for Minecraft 1.21.1: TooltipFlag, written for this mod from its callers.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() { };
}
