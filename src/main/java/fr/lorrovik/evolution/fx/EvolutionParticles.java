/*
 * Registers the mod's single custom particle type, MOTE, in a particle-type register under the
 * evolution namespace.
 */
package fr.lorrovik.evolution.fx;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's custom particle types.
 */
public final class EvolutionParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "evolution");

    /**
     * false leaves overrideLimiter off, so the client's particle setting can still thin these
     * particles out.
     */
    public static final Supplier<SimpleParticleType> MOTE = PARTICLES.register("mote",
            () -> new SimpleParticleType(false));

    private EvolutionParticles() {
    }
}
