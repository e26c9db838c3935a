// Stand-in for NeoForge 21.1: RegisterClientExtensionsEvent, written for this mod from its callers.
package net.neoforged.neoforge.client.extensions.common;

public class RegisterClientExtensionsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
