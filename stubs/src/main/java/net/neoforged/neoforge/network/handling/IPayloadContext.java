// Stand-in for NeoForge 21.1: IPayloadContext, written for this mod from its callers.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
