// Stand-in for Minecraft 1.21.1: MapColor, written for this mod from its callers.
package net.minecraft.world.level.material;

/** The colour a block shows on maps, known by name: maps are not drawn by the stand-in. */
public class MapColor {
    public static final MapColor COLOR_BROWN = new MapColor("color_brown");
    public static final MapColor COLOR_GREEN = new MapColor("color_green");
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor("color_light_green");
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor("color_light_blue");

    private final String name;

    private MapColor(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
