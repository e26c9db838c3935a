// Stand-in for Minecraft 1.21.1: Containers, written for this mod from its callers.
package net.minecraft.world;

public class Containers {
}
