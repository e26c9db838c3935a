/*
 * Registers each of the mod's sound events through one helper. The helper builds a variable-range
 * event from EvolutionMod.id and queues it in SOUNDS under the same name. Every constant is
 * created during class initialisation, so loading the class queues all of them. Each resolves only
 * after SOUNDS is registered on the mod event bus and the sound-event registry fires.
 */
package fr.lorrovik.evolution.fx;

import fr.lorrovik.evolution.EvolutionMod;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's sound events, each registered as a variable-range event under the mod namespace.
 */
public final class EvolutionSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "evolution");

    /**
     * Each name passed to register must be unique within SOUNDS, because the deferred register
     * rejects a repeated name.
     */
    public static final Supplier<SoundEvent> STAT_LEVEL =
            register("stat_level");
    public static final Supplier<SoundEvent> TRAIT_UNLOCK =
            register("trait_unlock");

    public static final Supplier<SoundEvent> EVOLUTION =
            register("evolution");
    public static final Supplier<SoundEvent> SYNERGY =
            register("synergy");
    public static final Supplier<SoundEvent> SPELL_CAST = register("spell_cast");
    public static final Supplier<SoundEvent> MANA_EMPTY = register("mana_empty");
    public static final Supplier<SoundEvent> ALTAR_TRANSFER = register("altar_transfer");
    public static final Supplier<SoundEvent> NEMESIS_APPEAR = register("nemesis_appear");

    public static final Supplier<SoundEvent> BEAST_IDLE = register("beast_idle");
    public static final Supplier<SoundEvent> BEAST_HURT = register("beast_hurt");
    public static final Supplier<SoundEvent> BEAST_DEATH = register("beast_death");
    public static final Supplier<SoundEvent> SWARM_IDLE = register("swarm_idle");
    public static final Supplier<SoundEvent> GOAT_IDLE = register("goat_idle");
    public static final Supplier<SoundEvent> MOTHER_ROAR = register("mother_roar");

    private EvolutionSounds() {
    }

    private static Supplier<SoundEvent> register(String name) {
        ResourceLocation id = EvolutionMod.id(name);
        // The id is computed once per call and captured by the lambda. A variable-range event's
        // audible distance grows with the volume it is played at instead of staying fixed.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(id));
    }
}
