// Stand-in for NeoForge 21.1: AddReloadListenerEvent, written for this mod from its callers.
package net.neoforged.neoforge.event;

public class AddReloadListenerEvent extends net.neoforged.bus.api.Event {
}
