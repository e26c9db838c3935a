// Stand-in for Minecraft 1.21.1: Connection, written for this mod from its callers.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

/** A player's network connection: a plain netty handler; packets stay in the process. */
public class Connection extends io.netty.channel.ChannelInboundHandlerAdapter {
    public Connection(PacketFlow receiving) {
    }
}
