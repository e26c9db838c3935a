// Stand-in for NeoForge 21.1: IPayloadHandler, written for this mod from its callers.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T extends net.minecraft.network.protocol.common.custom.CustomPacketPayload> {
    void handle(T payload, IPayloadContext context);
}
