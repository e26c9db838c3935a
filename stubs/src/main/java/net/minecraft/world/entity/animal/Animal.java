// Stand-in for Minecraft 1.21.1: Animal, written for this mod from its callers.
package net.minecraft.world.entity.animal;

public abstract class Animal extends net.minecraft.world.entity.AgeableMob {
}
