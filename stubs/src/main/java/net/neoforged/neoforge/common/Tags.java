// Stand-in for NeoForge 21.1: Tags, written for this mod from its callers.
package net.neoforged.neoforge.common;

public class Tags {
}
