// Stand-in for NeoForge 21.1: Tags, written for this mod from its callers.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Tags {
    /** Common block tags, in the "c" namespace (the mod's tag files add their entries). */
    public static class Blocks {
        public static final TagKey<net.minecraft.world.level.block.Block> ORES =
                TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", "ores"))
                        .add("minecraft:iron_ore"); // NeoForge's own c:ores lists the vanilla ores
    }
}
