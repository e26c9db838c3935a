// Stand-in for Minecraft 1.21.1: PacketFlow, written for this mod from its callers.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND;
}
