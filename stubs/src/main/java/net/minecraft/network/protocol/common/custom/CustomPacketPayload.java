// Stand-in for Minecraft 1.21.1: CustomPacketPayload, written for this mod from its callers.
package net.minecraft.network.protocol.common.custom;

/** A mod packet: its type names it; its stream codec is registered with the type. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    public record Type<T extends CustomPacketPayload>(net.minecraft.resources.ResourceLocation id) {
    }
}
