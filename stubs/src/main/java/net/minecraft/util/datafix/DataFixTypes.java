// Stand-in for Minecraft 1.21.1: DataFixTypes, written for this mod from its callers.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL;
}
