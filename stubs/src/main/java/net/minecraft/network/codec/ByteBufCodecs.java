// Stand-in for Minecraft 1.21.1: ByteBufCodecs, written for this mod from its callers.
package net.minecraft.network.codec;

public interface ByteBufCodecs {
}
