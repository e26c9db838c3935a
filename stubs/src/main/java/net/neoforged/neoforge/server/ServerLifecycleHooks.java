// Stand-in for NeoForge 21.1: ServerLifecycleHooks, written for this mod from its callers.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/** The server running in this process (PacketDistributor hands client packets to it). */
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Set by the server when it starts (null when it stops). */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
