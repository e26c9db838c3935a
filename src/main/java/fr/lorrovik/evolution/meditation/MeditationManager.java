/*
 * Implements meditation as a toggle ability that, on each handler tick, restores mana per second
 * based on config and ability level. enable records an anchor position per player UUID in a shared
 * static map and refuses to start when mana is already full. tick ends the session if config turns
 * it off, if the player sprints, swims, rides or drifts more than half a block from the anchor, or
 * once no more mana can be gained. Each productive tick grants ability XP. disable clears the
 * anchor and the toggle.
 */
package fr.lorrovik.evolution.meditation;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityLevels;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.abilities.ToggleHandler;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.mana.ManaManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public final class MeditationManager {

    public static final String ABILITY_ID = "meditation";

    public static void clearAnchors() { ANCHORS.clear(); }

    /**
     * Squared distance, so positions can be compared without a square root; this is a radius of
     * 0.5 blocks.
     */
    private static final double DRIFT_TOLERANCE_SQR = 0.5 * 0.5;

    /**
     * Not stored with the player data. After clearAnchors, the next check re-anchors the player at
     * wherever they stand.
     */
    private static final Map<UUID, Vec3> ANCHORS = new HashMap<>();

    private static final ToggleHandler HANDLER = new Handler();

    private MeditationManager() {}

    public static ToggleHandler handler() {
        return HANDLER;
    }

    public static boolean isActive(PlayerEvolutionData data) {
        return data.isToggleOn(ABILITY_ID);
    }

    /**
     * Example: base 2, 0.5 per level, level 3 gives 3.5 mana for each handler tick.
     */
    public static float manaPerSecond(PlayerEvolutionData data) {
        int level = AbilityLevels.levelOf(data, ABILITY_ID);
        return (float) (Config.MEDITATION_MANA_PER_SECOND.get()
                + level * Config.MEDITATION_PER_LEVEL.get());
    }

    private static boolean stillMeditating(ServerPlayer player) {
        if (player.isSprinting() || player.isSwimming() || player.getVehicle() != null) {
            return false;
        }
        Vec3 anchor = ANCHORS.get(player.getUUID());
        if (anchor == null) {
            // No anchor yet: the current position becomes the reference point
            ANCHORS.put(player.getUUID(), player.position());
            return true;
        }
        return anchor.distanceToSqr(player.position()) <= DRIFT_TOLERANCE_SQR;
    }

    public static Ability ability() {
        return AbilityRegistry.get(ABILITY_ID);
    }

    /**
     * An ability missing from the registry counts as locked.
     */
    public static boolean isUnlocked(PlayerEvolutionData data) {
        Ability ability = ability();
        return ability != null && AbilityManager.isUnlocked(data, ability);
    }

    public static void interrupt(ServerPlayer player, PlayerEvolutionData data, String reasonKey) {
        HANDLER.disable(player, data, reasonKey);
    }

    private static final class Handler implements ToggleHandler {

        @Override
        public String abilityId() {
            return MeditationManager.ABILITY_ID;
        }

        @Override
        public boolean enable(ServerPlayer player, PlayerEvolutionData data) {
            if (!Config.ENABLE_MEDITATION.get()) {
                return false;
            }
            // The 0.001 margin treats values a float rounding step below the cap as full, so a
            // session does not start only to end on its first tick with a gain of zero.
            if (ManaManager.mana(data) >= ManaManager.maxMana(player, data) - 0.001f) {
                player.displayClientMessage(Component.translatable("evolution.message.meditation_full")
                        .withStyle(ChatFormatting.AQUA), true);
                return false;
            }
            // The anchor is set before the toggle so the first tick measures drift from the
            // starting spot.
            ANCHORS.put(player.getUUID(), player.position());
            data.setToggle(MeditationManager.ABILITY_ID, true);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.5f, 1.6f);
            player.displayClientMessage(Component.translatable("evolution.message.meditation_start")
                    .withStyle(ChatFormatting.AQUA), true);
            return true;
        }

        @Override
        public void disable(ServerPlayer player, PlayerEvolutionData data, String reasonKey) {
            // The state is read before clearing so the message and sound appear only if meditation
            // was really on. A null reasonKey disables it silently.
            boolean wasOn = MeditationManager.isActive(data);
            ANCHORS.remove(player.getUUID());
            data.setToggle(MeditationManager.ABILITY_ID, false);
            if (wasOn && reasonKey != null) {
                player.displayClientMessage(Component.translatable(reasonKey)
                        .withStyle(ChatFormatting.AQUA), true);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.4f, 1.6f);
            }
        }

        @Override
        public void tick(ServerPlayer player, PlayerEvolutionData data) {
            if (!Config.ENABLE_MEDITATION.get()) {
                disable(player, data, null);
                return;
            }
            if (!stillMeditating(player)) {
                disable(player, data, "evolution.message.meditation_broken");
                return;
            }
            // Restores against the focus-inclusive cap and returns only the amount actually added.
            float gained = ManaManager.restore(player, data, manaPerSecond(data));
            // A gain of zero means the player reached the cap, so the session ends with the full
            // message.
            if (gained <= 0.0f) {
                disable(player, data, "evolution.message.meditation_full");
                return;
            }
            Ability ability = MeditationManager.ability();
            if (ability != null) {
                // XP is granted only on ticks that actually added mana.
                AbilityLevels.grantUseXp(player, data, ability);
            }
            if (player.level() instanceof ServerLevel level) {
                level.sendParticles(ParticleTypes.ENCHANT,
                        player.getX(), player.getY() + 1.2, player.getZ(),
                        6, 0.35, 0.4, 0.35, 0.02);
            }
            data.markDirty();
        }
    }
}
