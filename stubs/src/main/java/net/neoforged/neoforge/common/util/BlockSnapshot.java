// Stand-in for NeoForge 21.1: BlockSnapshot, written for this mod from its callers.
package net.neoforged.neoforge.common.util;

public class BlockSnapshot {
}
