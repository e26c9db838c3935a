// Stand-in for Minecraft 1.21.1: CubeListBuilder, written for this mod from its callers.
package net.minecraft.client.model.geom.builders;

/** The cubes of one part; nothing draws them, so none is kept. */
public class CubeListBuilder {
    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return this;
    }
}
