// Stand-in for NeoForge 21.1: ClientPlayerNetworkEvent, written for this mod from its callers.
package net.neoforged.neoforge.client.event;

public abstract class ClientPlayerNetworkEvent extends net.neoforged.bus.api.Event {

    /** Posted when the client player leaves the server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
