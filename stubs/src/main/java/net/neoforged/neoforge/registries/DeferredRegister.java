// Stand-in for NeoForge 21.1: DeferredRegister, written for this mod from its callers.
package net.neoforged.neoforge.registries;

public class DeferredRegister<T> {
}
