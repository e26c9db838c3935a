// Stand-in for Minecraft 1.21.1: ParticleType, written for this mod from its callers.
package net.minecraft.core.particles;

/** A kind of particle; the stand-in draws none (levels record what is sent). */
public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {
    }
}
