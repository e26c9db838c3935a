// Stand-in for Minecraft 1.21.1: WaterAnimal, written for this mod from its callers.
package net.minecraft.world.entity.animal;

public abstract class WaterAnimal extends net.minecraft.world.entity.PathfinderMob {
}
