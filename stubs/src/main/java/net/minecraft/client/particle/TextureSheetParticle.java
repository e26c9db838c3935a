// Stand-in for Minecraft 1.21.1: TextureSheetParticle, written for this mod from its callers.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A flat particle showing a sprite at a size (quadSize). */
public abstract class TextureSheetParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize = 0.1F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    /** Shows the frame matching the particle's age. */
    public void setSpriteFromAge(SpriteSet sprites) {
        if (isAlive()) setSprite(sprites.get(age, lifetime));
    }
}
