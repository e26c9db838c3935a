// Stand-in for Minecraft 1.21.1: ContainerLevelAccess, written for this mod from its callers.
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
}
