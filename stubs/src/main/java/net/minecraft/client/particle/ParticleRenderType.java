// Stand-in for Minecraft 1.21.1: ParticleRenderType, written for this mod from its callers.
package net.minecraft.client.particle;

/** How a particle is blended (named only). */
public final class ParticleRenderType {
    public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType("PARTICLE_SHEET_TRANSLUCENT");

    private final String name;

    private ParticleRenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
