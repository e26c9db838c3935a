// Stand-in for NeoForge 21.1: IModBusEvent, written for this mod from its callers.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
