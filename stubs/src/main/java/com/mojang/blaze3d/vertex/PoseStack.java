// Stand-in for blaze3d: PoseStack, written for this mod from its callers.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of 2D transforms: GUI drawing maps its coordinates through the top one (z is ignored). */
public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new AffineTransform());
    }

    public void pushPose() {
        stack.push(new AffineTransform(stack.peek()));
    }

    public void popPose() {
        if (stack.size() <= 1) throw new IllegalStateException("popPose without pushPose");
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        stack.peek().translate(x, y);
    }

    public void scale(float x, float y, float z) {
        stack.peek().scale(x, y);
    }

    /** The current transform (read by GuiGraphics). */
    public AffineTransform last() {
        return stack.peek();
    }
}
