// Stand-in for Minecraft 1.21.1: NbtOps, written for this mod from its callers.
package net.minecraft.nbt;

public class NbtOps implements com.mojang.serialization.DynamicOps<Tag> {
}
