// Stand-in for NeoForge 21.1: ModContainer, written for this mod from its callers.
package net.neoforged.fml;

public class ModContainer {
}
