// Stand-in for NeoForge 21.1: RegisterPayloadHandlersEvent, written for this mod from its callers.
package net.neoforged.neoforge.network.event;

public class RegisterPayloadHandlersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
