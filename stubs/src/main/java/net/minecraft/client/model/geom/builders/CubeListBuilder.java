// Stand-in for Minecraft 1.21.1: CubeListBuilder, written for this mod from its callers.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** The cubes of one part, each taking the texture offset set before it. */
public class CubeListBuilder {
    private final List<Box> boxes = new ArrayList<>();
    private int u;
    private int v;

    /** One box: texture offset, origin and size in model units. */
    public record Box(int u, int v, float x, float y, float z, float width, float height, float depth) {
    }

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        boxes.add(new Box(u, v, x, y, z, width, height, depth));
        return this;
    }

    List<Box> getBoxes() {
        return List.copyOf(boxes);
    }
}
