// Stand-in for Minecraft 1.21.1: Connection, written for this mod from its callers.
package net.minecraft.network;

public class Connection extends io.netty.channel.ChannelInboundHandlerAdapter {
}
