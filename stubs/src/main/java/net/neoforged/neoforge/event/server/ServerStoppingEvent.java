// Stand-in for NeoForge 21.1: ServerStoppingEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends net.neoforged.bus.api.Event {
    public ServerStoppingEvent(MinecraftServer server) {
    }
}
