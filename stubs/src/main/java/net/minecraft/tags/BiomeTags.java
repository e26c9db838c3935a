// Stand-in for Minecraft 1.21.1: BiomeTags, written for this mod from its callers.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_OCEAN = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_ocean"));
    public static final TagKey<Biome> IS_DEEP_OCEAN = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_deep_ocean"));

    static {
        // Members are fixed here when the class loads; the game fills tags from data packs.
        IS_OCEAN.add("minecraft:ocean", "minecraft:deep_ocean", "minecraft:cold_ocean", "minecraft:deep_cold_ocean",
                "minecraft:frozen_ocean", "minecraft:deep_frozen_ocean", "minecraft:lukewarm_ocean",
                "minecraft:deep_lukewarm_ocean", "minecraft:warm_ocean");
        IS_DEEP_OCEAN.add("minecraft:deep_ocean", "minecraft:deep_cold_ocean", "minecraft:deep_frozen_ocean",
                "minecraft:deep_lukewarm_ocean");
    }

    private BiomeTags() {}
}
