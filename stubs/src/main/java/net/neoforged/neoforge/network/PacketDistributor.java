// Stand-in for NeoForge 21.1: PacketDistributor, written for this mod from its callers.
package net.neoforged.neoforge.network;

public final class PacketDistributor {
}
