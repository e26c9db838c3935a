// Stand-in for NeoForge 21.1: NeoForgeRegistries, written for this mod from its callers.
package net.neoforged.neoforge.registries;

public class NeoForgeRegistries {
}
