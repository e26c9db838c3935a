// Stand-in for Minecraft 1.21.1: Abilities, written for this mod from its callers.
package net.minecraft.world.entity.player;

public class Abilities {
}
