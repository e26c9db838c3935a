// Stand-in for NeoForge 21.1: RegisterParticleProvidersEvent, written for this mod from its callers.
package net.neoforged.neoforge.client.event;

public class RegisterParticleProvidersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
