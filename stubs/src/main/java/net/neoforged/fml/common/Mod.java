// Stand-in for NeoForge 21.1: Mod, written for this mod from its callers.
package net.neoforged.fml.common;

public @interface Mod {
}
