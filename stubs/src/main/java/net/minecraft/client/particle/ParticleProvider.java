// Stand-in for Minecraft 1.21.1: ParticleProvider, written for this mod from its callers.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

/** Makes the particle for an effect of type T at a position with a speed. */
public interface ParticleProvider<T extends ParticleOptions> {
    Particle createParticle(T type, ClientLevel level, double x, double y, double z,
                            double xSpeed, double ySpeed, double zSpeed);
}
