// Stand-in for Minecraft 1.21.1: ParticleEngine, written for this mod from its callers.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {

    /** Makes a particle type's provider from its sprite set. */
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
