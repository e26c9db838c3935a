// Stand-in for NeoForge 21.1: ScreenEvent, written for this mod from its callers.
package net.neoforged.neoforge.client.event;

public abstract class ScreenEvent extends net.neoforged.bus.api.Event {
}
