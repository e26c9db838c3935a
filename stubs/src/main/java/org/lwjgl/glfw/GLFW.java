// Stand-in for LWJGL: GLFW, written for this mod from its callers.
package org.lwjgl.glfw;

/** The GLFW key codes the mod and the screens use. */
public class GLFW {
    public static final int GLFW_KEY_B = 66;
    public static final int GLFW_KEY_G = 71;
    public static final int GLFW_KEY_K = 75;
    public static final int GLFW_KEY_N = 78;
    public static final int GLFW_KEY_O = 79;
    public static final int GLFW_KEY_R = 82;
    public static final int GLFW_KEY_V = 86;
    public static final int GLFW_KEY_X = 88;
    public static final int GLFW_KEY_Z = 90;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_RIGHT = 262;
    public static final int GLFW_KEY_LEFT = 263;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
}
