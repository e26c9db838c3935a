// Stand-in for Minecraft 1.21.1: PlayerList, written for this mod from its callers.
package net.minecraft.server.players;

public class PlayerList {
}
