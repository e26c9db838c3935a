// Stand-in for Minecraft 1.21.1: SpriteSet, written for this mod from its callers.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** The frames of a particle type. */
public interface SpriteSet {
    /** The frame for a particle at this age of its lifetime. */
    TextureAtlasSprite get(int age, int lifetime);
}
