// Stand-in for Minecraft 1.21.1: BuiltInRegistries, written for this mod from its callers.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * The static registries. Vanilla content classes fill theirs under minecraft:<id> when they load (the
 * first lookup loads them); DeferredRegister fills them at the registry phase.
 */
public final class BuiltInRegistries {
    /** Every registry (these and NeoForge's), by registry key id; DeferredRegister finds its target here. */
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")),
            "net.neoforged.neoforge.registries.NeoForgeRegistries");

    // Creation order is REGISTRY order, the order the host fires RegisterEvent in: what an entry
    // needs when it is built comes first (fluids before blocks, blocks and fluids before items).
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT, "net.minecraft.sounds.SoundEvents");
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE, "net.minecraft.core.particles.ParticleTypes");
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT, "net.minecraft.world.effect.MobEffects");
    public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE, "net.minecraft.world.entity.ai.attributes.Attributes");
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE, "net.minecraft.core.component.DataComponents");
    public static final Registry<ArmorMaterial> ARMOR_MATERIAL = create(Registries.ARMOR_MATERIAL, null);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID, "net.minecraft.world.level.material.Fluids");
    public static final Registry<Block> BLOCK = create(Registries.BLOCK, "net.minecraft.world.level.block.Blocks");
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE, "net.minecraft.world.entity.EntityType");
    public static final Registry<Item> ITEM = create(Registries.ITEM, "net.minecraft.world.item.Items");
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU, "net.minecraft.world.inventory.MenuType");
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB, null);

    private BuiltInRegistries() {}

    /** Makes a registry and lists it in REGISTRY (used by NeoForgeRegistries too). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key, String contentClass) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, contentClass);
        Registry.register((Registry) REGISTRY, key.location(), registry);
        return registry;
    }
}
