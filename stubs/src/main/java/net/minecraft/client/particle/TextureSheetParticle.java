// Stand-in for Minecraft 1.21.1: TextureSheetParticle, written for this mod from its callers.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A flat particle at a size (quadSize); its sprite is not kept, as nothing is drawn. */
public abstract class TextureSheetParticle extends Particle {
    protected float quadSize = 0.1F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public void setSpriteFromAge(SpriteSet sprites) {
    }
}
