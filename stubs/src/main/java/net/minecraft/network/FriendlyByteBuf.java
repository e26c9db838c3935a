// Stand-in for Minecraft 1.21.1: FriendlyByteBuf, written for this mod from its callers.
package net.minecraft.network;

public abstract class FriendlyByteBuf extends io.netty.buffer.ByteBuf {
}
