// Stand-in for Minecraft 1.21.1: DustParticleOptions, written for this mod from its callers.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
}
