// Stand-in for Minecraft 1.21.1: ServerPlayer, written for this mod from its callers.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
}
