// Stand-in for blaze3d: InputConstants, written for this mod from its callers.
package com.mojang.blaze3d.platform;

public class InputConstants {

    public enum Type {
        KEYSYM;
    }
}
