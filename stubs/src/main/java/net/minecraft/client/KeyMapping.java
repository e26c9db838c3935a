// Stand-in for Minecraft 1.21.1: KeyMapping, written for this mod from its callers.
package net.minecraft.client;

public class KeyMapping {
}
