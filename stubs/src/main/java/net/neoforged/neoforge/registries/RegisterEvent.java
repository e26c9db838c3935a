// Stand-in for NeoForge 21.1: RegisterEvent, written for this mod from its callers.
package net.neoforged.neoforge.registries;

public class RegisterEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
