// Stand-in for Minecraft 1.21.1: LocalPlayer, written for this mod from its callers.
package net.minecraft.client.player;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
}
