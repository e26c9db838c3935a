package fr.lorrovik.evolution.reflection;

import fr.lorrovik.evolution.EvolutionMod;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Registrations for the Reflection: its mirror block and the echo mob. Loading this class
 * is what registers them, which the empty bootstrap forces.
 */
public final class ReflectionBlocks {
    /**
     * The mirror block, a faintly glowing glass-like block.
     */
    public static final DeferredBlock<Block> MIRROR = EvolutionMod.BLOCKS.register(
            "mirror",
            () -> new MirrorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(0.4F)
                    .sound(SoundType.GLASS)
                    .noOcclusion()
                    .lightLevel(state -> 4)
                    .pushReaction(PushReaction.DESTROY))
    );

    /**
     * A plain item for the mirror block, registered through the mod's item register.
     */
    public static final DeferredItem<BlockItem> MIRROR_ITEM =
            EvolutionMod.ITEMS.registerSimpleBlockItem(MIRROR);

    /**
     * The harmless wandering mob.
     */
    public static final Supplier<EntityType<ReflectionEcho>> ECHO =
            EvolutionMod.ENTITIES.register(
                    "reflection_echo",
                    () -> EntityType.Builder.of(ReflectionEcho::new, MobCategory.MISC)
                            .sized(0.6F, 1.8F)
                            .clientTrackingRange(10)
                            .build("reflection_echo")
            );

    private ReflectionBlocks() {}

    /**
     * Calling this only forces the class to load; it must run while the deferred registers still
     * accept entries.
     */
    public static void bootstrap() {
        // The class's static initializer registers the entries when it loads.
    }
}
