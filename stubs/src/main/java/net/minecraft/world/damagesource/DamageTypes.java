// Stand-in for Minecraft 1.21.1: DamageTypes, written for this mod from its callers.
package net.minecraft.world.damagesource;

public interface DamageTypes {
}
