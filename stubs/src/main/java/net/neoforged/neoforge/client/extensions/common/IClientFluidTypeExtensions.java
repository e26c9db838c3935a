// Stand-in for NeoForge 21.1: IClientFluidTypeExtensions, written for this mod from its callers.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;

/** How a fluid type looks on the client: its textures and tint. */
public interface IClientFluidTypeExtensions {

    default ResourceLocation getStillTexture() {
        return null;
    }

    default ResourceLocation getFlowingTexture() {
        return null;
    }

    default ResourceLocation getOverlayTexture() {
        return null;
    }

    default int getTintColor() {
        return 0xFFFFFFFF;
    }
}
