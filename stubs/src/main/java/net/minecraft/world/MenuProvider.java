// Stand-in for Minecraft 1.21.1: MenuProvider, written for this mod from its callers.
package net.minecraft.world;

public interface MenuProvider {
}
