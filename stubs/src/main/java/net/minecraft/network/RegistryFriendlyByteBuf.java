// Stand-in for Minecraft 1.21.1: RegistryFriendlyByteBuf, written for this mod from its callers.
package net.minecraft.network;

public abstract class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
