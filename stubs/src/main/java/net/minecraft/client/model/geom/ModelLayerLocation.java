// Stand-in for Minecraft 1.21.1: ModelLayerLocation, written for this mod from its callers.
package net.minecraft.client.model.geom;

public record ModelLayerLocation(net.minecraft.resources.ResourceLocation model, String layer) {
}
