// Stand-in for Minecraft 1.21.1: SoundType, written for this mod from its callers.
package net.minecraft.world.level.block;

/** The sound set of a block, known by name: sounds are not played by the stand-in. */
public class SoundType {
    public static final SoundType EMPTY = new SoundType("empty");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType AMETHYST = new SoundType("amethyst");
    public static final SoundType DEEPSLATE = new SoundType("deepslate");
    public static final SoundType ROOTED_DIRT = new SoundType("rooted_dirt");
    public static final SoundType FUNGUS = new SoundType("fungus");
    public static final SoundType SWEET_BERRY_BUSH = new SoundType("sweet_berry_bush");
    public static final SoundType SCULK_CATALYST = new SoundType("sculk_catalyst");

    private final String name;

    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
