// Stand-in for NeoForge 21.1: ClientTickEvent, written for this mod from its callers.
package net.neoforged.neoforge.client.event;

public abstract class ClientTickEvent extends net.neoforged.bus.api.Event {

    /** Posted after each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
