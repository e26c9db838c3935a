// Stand-in for Minecraft 1.21.1: SoundType, written for this mod from its callers.
package net.minecraft.world.level.block;

/** The sound set of a block: sounds are not played by the stand-in. */
public class SoundType {
    public static final SoundType EMPTY = new SoundType();
    public static final SoundType WOOD = new SoundType();
    public static final SoundType STONE = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType AMETHYST = new SoundType();
    public static final SoundType DEEPSLATE = new SoundType();
    public static final SoundType ROOTED_DIRT = new SoundType();
    public static final SoundType FUNGUS = new SoundType();
    public static final SoundType SWEET_BERRY_BUSH = new SoundType();
    public static final SoundType SCULK_CATALYST = new SoundType();
}
