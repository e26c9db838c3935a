/*
 * Registers the mod's nine entity types through the mod's entity register. On the mod event bus,
 * it gives each living type its attribute map when the attribute creation event fires, and that
 * event also covers the echo type registered elsewhere. Each type's attributes come from the
 * static attributes builder of its own class, so the registrations and the event handler must list
 * the same types.
 */
package fr.lorrovik.evolution.entity;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.reflection.ReflectionBlocks;
import fr.lorrovik.evolution.reflection.ReflectionEcho;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * Registre des entités du mod et de leurs attributs.
 */
@EventBusSubscriber(modid = "evolution", bus = EventBusSubscriber.Bus.MOD)
public final class BlightEntities {

    private BlightEntities() {
    }

    /**
     * Each builder sets the hitbox width and height in blocks and the client tracking range in
     * chunks. The name passed to build matches the registry name.
     */
    public static final Supplier<EntityType<BlightCarrion>> CARRION = EvolutionMod.ENTITIES.register("blight_carrion", () -> EntityType.Builder.of(BlightCarrion::new, MobCategory.MONSTER).sized(0.9F, 0.7F).clientTrackingRange(10).build("blight_carrion"));
    public static final Supplier<EntityType<Rootdragger>> ROOTDRAGGER = EvolutionMod.ENTITIES.register("rootdragger", () -> EntityType.Builder.of(Rootdragger::new, MobCategory.MONSTER).sized(1.2F, 1.6F).clientTrackingRange(8).build("rootdragger"));
    public static final Supplier<EntityType<SporeSwarm>> SPORE_SWARM = EvolutionMod.ENTITIES.register("spore_swarm", () -> EntityType.Builder.of(SporeSwarm::new, MobCategory.MONSTER).sized(0.6F, 0.6F).clientTrackingRange(8).build("spore_swarm"));
    public static final Supplier<EntityType<Heartbearer>> HEARTBEARER = EvolutionMod.ENTITIES.register("heartbearer", () -> EntityType.Builder.of(Heartbearer::new, MobCategory.MONSTER).sized(1.0F, 2.2F).clientTrackingRange(10).build("heartbearer"));
    /**
     * The two swimmers use the water creature category, so they count against that spawn cap
     * rather than the monster cap.
     */
    public static final Supplier<EntityType<PaleLeech>> PALE_LEECH = EvolutionMod.ENTITIES.register("pale_leech", () -> EntityType.Builder.of(PaleLeech::new, MobCategory.WATER_CREATURE).sized(0.7F, 0.5F).clientTrackingRange(8).build("pale_leech"));
    public static final Supplier<EntityType<MireSwimmer>> MIRE_SWIMMER = EvolutionMod.ENTITIES.register("mire_swimmer", () -> EntityType.Builder.of(MireSwimmer::new, MobCategory.WATER_CREATURE).sized(0.9F, 0.7F).clientTrackingRange(8).build("mire_swimmer"));
    /**
     * The largest type, tracked from 16 chunks away, and the only one immune to fire.
     */
    public static final Supplier<EntityType<BlightMother>> MOTHER = EvolutionMod.ENTITIES.register("blight_mother", () -> EntityType.Builder.of(BlightMother::new, MobCategory.MONSTER).sized(2.4F, 3.2F).clientTrackingRange(16).fireImmune().build("blight_mother"));

    /**
     * The two passive creatures use the creature category.
     */
    public static final Supplier<EntityType<AshenGoat>> ASHEN_GOAT = EvolutionMod.ENTITIES.register("ashen_goat", () -> EntityType.Builder.of(AshenGoat::new, MobCategory.CREATURE).sized(0.9F, 1.3F).clientTrackingRange(10).build("ashen_goat"));
    public static final Supplier<EntityType<Lanternback>> LANTERNBACK = EvolutionMod.ENTITIES.register("lanternback", () -> EntityType.Builder.of(Lanternback::new, MobCategory.CREATURE).sized(0.8F, 1.0F).clientTrackingRange(10).build("lanternback"));

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // The suppliers are resolved here because the types are already registered when attributes
        // are created. Each of the nine types appears once.
        event.put(CARRION.get(), BlightCarrion.attributes().build());
        event.put(ROOTDRAGGER.get(), Rootdragger.attributes().build());
        event.put(SPORE_SWARM.get(), SporeSwarm.attributes().build());
        event.put(HEARTBEARER.get(), Heartbearer.attributes().build());
        event.put(PALE_LEECH.get(), PaleLeech.attributes().build());
        event.put(MIRE_SWIMMER.get(), MireSwimmer.attributes().build());
        event.put(MOTHER.get(), BlightMother.attributes().build());
        event.put(ASHEN_GOAT.get(), AshenGoat.attributes().build());
        event.put(LANTERNBACK.get(), Lanternback.attributes().build());
        // The echo type comes from another package but gets its attributes in this same event.
        event.put(ReflectionBlocks.ECHO.get(), ReflectionEcho.attributes().build());
    }

    /**
     * Calling it loads this class, which runs the static register calls above.
     */
    public static void bootstrap() {}
}
