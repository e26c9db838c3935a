// Stand-in for Minecraft 1.21.1: Unbreakable, written for this mod from its callers.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

public record Unbreakable(boolean showInTooltip) {
    public static final Codec<Unbreakable> CODEC = Codec.BOOL.xmap(Unbreakable::new, Unbreakable::showInTooltip);
}
