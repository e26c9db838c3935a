// Stand-in for Minecraft 1.21.1: ModelPart, written for this mod from its callers.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/** A baked model part: its cubes, its pose (offset and rotation, in radians) and its children by name. */
public class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    /** A box in model units (texture offsets u, v within a texWidth x texHeight texture). */
    public record Cube(int u, int v, float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                       float texWidth, float texHeight) {
    }

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public Map<String, ModelPart> children() {
        return children;
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
    }

    /** Back to the pose the part was baked with, with its children. */
    public void resetPose() {
        loadPose(initialPose);
        for (ModelPart child : children.values()) child.resetPose();
    }
}
