// Stand-in for Minecraft 1.21.1: StreamCodec, written for this mod from its callers.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}
