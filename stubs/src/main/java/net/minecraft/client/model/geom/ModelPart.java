// Stand-in for Minecraft 1.21.1: ModelPart, written for this mod from its callers.
package net.minecraft.client.model.geom;

public class ModelPart {
}
