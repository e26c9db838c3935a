// Stand-in for Minecraft 1.21.1: ServerAdvancementManager, written for this mod from its callers.
package net.minecraft.server;

public class ServerAdvancementManager {
}
