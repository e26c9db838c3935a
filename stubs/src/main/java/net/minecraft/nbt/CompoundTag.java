// Stand-in for Minecraft 1.21.1: CompoundTag, written for this mod from its callers.
package net.minecraft.nbt;

public class CompoundTag implements Tag {
}
