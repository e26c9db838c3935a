// Stand-in for NeoForge 21.1: KeyConflictContext, written for this mod from its callers.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    IN_GAME;
}
