// Stand-in for Minecraft 1.21.1: SimpleContainer, written for this mod from its callers.
package net.minecraft.world;

public class SimpleContainer implements Container {
}
