// Stand-in for Minecraft 1.21.1: ParticleTypes, written for this mod from its callers.
package net.minecraft.core.particles;

public final class ParticleTypes {
}
