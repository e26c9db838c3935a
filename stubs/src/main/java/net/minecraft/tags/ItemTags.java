// Stand-in for Minecraft 1.21.1: ItemTags, written for this mod from its callers.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> MEAT = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("meat"));

    private ItemTags() {}
}
