// Stand-in for NeoForge 21.1: RegisterCommandsEvent, written for this mod from its callers.
package net.neoforged.neoforge.event;

public class RegisterCommandsEvent extends net.neoforged.bus.api.Event {
}
