// Stand-in for Minecraft 1.21.1: FluidState, written for this mod from its callers.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The fluid a block holds; EMPTY for every block that holds none. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);

    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    /** The block that holds this fluid state. */
    public BlockState createLegacyBlock() {
        return type == null ? Blocks.AIR.defaultBlockState() : type.createLegacyBlock(this);
    }

    public boolean isEmpty() {
        return type == null;
    }

    public boolean is(TagKey<Fluid> tag) {
        return type != null && tag.contains(type);
    }
}
