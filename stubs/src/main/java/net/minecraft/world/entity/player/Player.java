// Stand-in for Minecraft 1.21.1: Player, written for this mod from its callers.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
}
