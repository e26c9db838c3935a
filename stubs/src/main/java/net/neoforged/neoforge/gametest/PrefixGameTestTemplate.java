// Stand-in for NeoForge 21.1: PrefixGameTestTemplate, written for this mod from its callers.
package net.neoforged.neoforge.gametest;

public @interface PrefixGameTestTemplate {
}
