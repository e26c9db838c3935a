package fr.lorrovik.evolution.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Poussière lumineuse des moments d'évolution : elle flotte vers le haut, ralentit,
 * rétrécit et s'efface en fin de vie.
 */
public class MoteParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    /** Taille de départ ; la particule se réduit jusqu'à la moitié. */
    private final float startSize;

    protected MoteParticle(ClientLevel level, double x, double y, double z,
                           double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        // The server sends motes with a zero speed, so a small random drift keeps a ring or a
        // pillar from looking frozen.
        this.xd = xSpeed + (random.nextFloat() - 0.5F) * 0.02F;
        this.yd = ySpeed + 0.01F + random.nextFloat() * 0.02F;
        this.zd = zSpeed + (random.nextFloat() - 0.5F) * 0.02F;
        // Negative gravity makes the mote rise; friction slows it down over its life.
        this.gravity = -0.05F;
        this.friction = 0.94F;
        this.hasPhysics = false;
        // Between 1.2 and 2 seconds.
        this.lifetime = 24 + random.nextInt(16);
        this.startSize = 0.08F + random.nextFloat() * 0.05F;
        this.quadSize = startSize;
        // Pale gold, slightly varied from one mote to the next.
        float shade = 0.85F + random.nextFloat() * 0.15F;
        this.rCol = shade;
        this.gCol = 0.9F * shade;
        this.bCol = 0.55F * shade;
        setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        if (!isAlive()) {
            return;
        }
        setSpriteFromAge(sprites);
        float progress = (float) age / lifetime;
        // Full size and opacity for the first two thirds, then both fade: size down to half,
        // alpha down to zero on the last tick.
        float fade = progress < 0.66F ? 1.0F : (1.0F - progress) / 0.34F;
        this.alpha = Math.max(0.0F, fade);
        this.quadSize = startSize * (0.5F + 0.5F * Math.max(0.0F, fade));
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /** Fabrique enregistrée pour evolution:mote, avec le jeu de sprites de la particule. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new MoteParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
