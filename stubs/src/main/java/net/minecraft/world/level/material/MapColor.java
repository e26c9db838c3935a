// Stand-in for Minecraft 1.21.1: MapColor, written for this mod from its callers.
package net.minecraft.world.level.material;

/** The colour a block shows on maps: maps are not drawn by the stand-in. */
public class MapColor {
    public static final MapColor COLOR_BROWN = new MapColor();
    public static final MapColor COLOR_GREEN = new MapColor();
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor();
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor();
}
