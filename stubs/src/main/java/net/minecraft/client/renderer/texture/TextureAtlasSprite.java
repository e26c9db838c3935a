// Stand-in for Minecraft 1.21.1: TextureAtlasSprite, written for this mod from its callers.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A sprite (art is not loaded, nothing reads it). */
public class TextureAtlasSprite {
    public TextureAtlasSprite(ResourceLocation name) {
    }
}
