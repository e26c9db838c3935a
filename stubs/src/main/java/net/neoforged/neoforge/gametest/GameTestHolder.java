// Stand-in for NeoForge 21.1: GameTestHolder, written for this mod from its callers.
package net.neoforged.neoforge.gametest;

public @interface GameTestHolder {
}
