// Stand-in for LWJGL: GLFW, written for this mod from its callers.
package org.lwjgl.glfw;

public class GLFW {
}
