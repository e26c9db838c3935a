// Stand-in for NeoForge 21.1: VanillaGuiLayers, written for this mod from its callers.
package net.neoforged.neoforge.client.gui;

public final class VanillaGuiLayers {
}
