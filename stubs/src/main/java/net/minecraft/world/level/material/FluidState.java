// Stand-in for Minecraft 1.21.1: FluidState, written for this mod from its callers.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** The fluid a block holds; EMPTY for every block that holds none. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);

    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == null;
    }

    public boolean is(TagKey<Fluid> tag) {
        return type != null && tag.contains(type);
    }
}
