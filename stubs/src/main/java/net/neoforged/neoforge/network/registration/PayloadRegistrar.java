// Stand-in for NeoForge 21.1: PayloadRegistrar, written for this mod from its callers.
package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
}
