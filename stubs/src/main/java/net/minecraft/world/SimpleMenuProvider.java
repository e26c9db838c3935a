// Stand-in for Minecraft 1.21.1: SimpleMenuProvider, written for this mod from its callers.
package net.minecraft.world;

public class SimpleMenuProvider implements MenuProvider {
}
