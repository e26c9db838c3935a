// Stand-in for Minecraft 1.21.1: RegistryFriendlyByteBuf, written for this mod from its callers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.RegistryAccess;

/** A wrapped buffer; the registries it is given are not needed here. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        super(source);
    }
}
