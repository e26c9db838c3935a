// Stand-in for Minecraft 1.21.1: ParticleOptions, written for this mod from its callers.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
