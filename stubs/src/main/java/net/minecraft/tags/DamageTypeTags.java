// Stand-in for Minecraft 1.21.1: DamageTypeTags, written for this mod from its callers.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /**
     * Empty until DamageSources loads; the game reads members from data packs.
     */
    public static final TagKey<DamageType> IS_FIRE = TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("is_fire"));
    public static final TagKey<DamageType> WITCH_RESISTANT_TO = TagKey.create(Registries.DAMAGE_TYPE,
            ResourceLocation.withDefaultNamespace("witch_resistant_to"));

    private DamageTypeTags() {}
}
