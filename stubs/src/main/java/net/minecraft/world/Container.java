// Stand-in for Minecraft 1.21.1: Container, written for this mod from its callers.
package net.minecraft.world;

public interface Container {
}
