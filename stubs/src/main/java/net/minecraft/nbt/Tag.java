// Stand-in for Minecraft 1.21.1: Tag, written for this mod from its callers.
package net.minecraft.nbt;

public interface Tag {
}
