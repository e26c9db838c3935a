/*
 * Tracks each player's mana, stored in PlayerEvolutionData, and derives its cap and regeneration
 * from the MANA_POOL and MANA_FLOW stats, config values and traits. Overloads that take a Player
 * also add FocusEffects bonuses, and the data-only overloads leave them out. Mana that has never
 * been set reads as the data-only cap, and ensureInitialised stores that value. spend scales and
 * deducts a cost, then feeds progression. restore, restoreFull and tickRegen add mana and clamp it
 * to the current cap.
 */
package fr.lorrovik.evolution.mana;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.content.FocusEffects;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.fx.EvolutionSounds;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public final class ManaManager {

    public static final int REGEN_INTERVAL = 20;

    private static final float WELLSPRING_BONUS = 0.15f;
    private static final float QUICK_CHANNEL_BONUS = 0.25f;

    private static final float ARCHMAGE_DISCOUNT = 0.10f;

    private ManaManager() {}

    /**
     * Cap is base plus pool points times the per-point value, raised 15% by the wellspring trait;
     * e.g. base 100, 4 points at 10 each gives 140, or 161 with the trait.
     */
    public static float maxMana(PlayerEvolutionData data) {
        float base = (float) (Config.MANA_BASE_MAX.get().doubleValue()
                + data.get(EvolutionStat.MANA_POOL) * Config.MANA_PER_POOL_POINT.get().doubleValue());
        return data.hasTrait("wellspring") ? base * (1.0f + WELLSPRING_BONUS) : base;
    }

    /**
     * Adds the focus pool bonus on top, so this cap can be higher than the data-only one used for
     * uninitialised mana.
     */
    public static float maxMana(Player player, PlayerEvolutionData data) {
        return maxMana(data) + FocusEffects.bonusPool(player);
    }

    /**
     * Regen is computed like the cap: base plus flow points times the per-point rate, raised 25%
     * by quick_channel; e.g. 1 + 2*0.5 = 2.0, or 2.5 with the trait.
     */
    public static float regenPerSecond(PlayerEvolutionData data) {
        float base = (float) (Config.MANA_BASE_REGEN.get().doubleValue()
                + data.get(EvolutionStat.MANA_FLOW) * Config.MANA_REGEN_PER_FLOW_POINT.get().doubleValue());
        return data.hasTrait("quick_channel") ? base * (1.0f + QUICK_CHANNEL_BONUS) : base;
    }

    public static float regenPerSecond(Player player, PlayerEvolutionData data) {
        return regenPerSecond(data) + FocusEffects.bonusRegen(player);
    }

    /**
     * Until mana is initialised it reports the data-only cap, so a new player counts as full
     * without anything being written.
     */
    public static float mana(PlayerEvolutionData data) {
        return data.manaInitialised() ? data.mana() : maxMana(data);
    }

    public static void ensureInitialised(PlayerEvolutionData data) {
        if (!data.manaInitialised()) {
            data.setMana(maxMana(data));
        }
    }

    /**
     * Compares the unscaled cost, while spend first applies the focus factor and archmage
     * discount, so the two can give different answers for the same cost.
     */
    public static boolean hasEnough(PlayerEvolutionData data, float cost) {
        return mana(data) >= cost;
    }

    /**
     * Costs of zero or below succeed without touching mana or granting progress. Otherwise the
     * cost is scaled by the focus factor, then by 0.9 for archmage; e.g. 20 becomes 18 at factor
     * 1. A short balance returns false and leaves everything unchanged. A successful spend grants
     * MANA_FLOW progress of 5% of the final cost (0.9 here). If what remains is at most 5% of the
     * focus-inclusive cap (10 of 200), it also grants MANA_POOL progress and plays the empty
     * sound.
     */
    public static boolean spend(ServerPlayer player, PlayerEvolutionData data, float cost) {
        if (cost <= 0.0f) return true;
        cost *= (float) FocusEffects.costFactor(player);
        if (data.hasTrait("archmage")) {
            cost *= 1.0f - ARCHMAGE_DISCOUNT;
        }
        float current = mana(data);
        if (current < cost) {
            return false;
        }
        float remaining = current - cost;
        data.setMana(remaining);

        Progression.gain(player, EvolutionStat.MANA_FLOW, cost * 0.05, "mana_spend");

        float max = maxMana(player, data);
        if (remaining <= max * 0.05f) {
            Progression.gain(player, EvolutionStat.MANA_POOL, 0.9, "mana_empty");
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    EvolutionSounds.MANA_EMPTY.get(), SoundSource.PLAYERS, 0.6f, 1.0f);
        }
        return true;
    }

    public static float restore(Player player, PlayerEvolutionData data, float amount) {
        return restore(data, amount, maxMana(player, data));
    }

    public static float restore(PlayerEvolutionData data, float amount) {
        return restore(data, amount, maxMana(data));
    }

    /**
     * Clamps the current value to the cap first, so mana above a lowered cap is not counted as a
     * gain. Returns the amount actually added. With cap 100, mana 95 and amount 10, it stores 100
     * and returns 5. With mana 120, it stores 100 and returns 0.
     */
    private static float restore(PlayerEvolutionData data, float amount, float max) {
        float before = Math.min(mana(data), max);
        float after = Math.min(max, before + amount);
        data.setMana(after);
        return after - before;
    }

    /**
     * Passes the full cap as the amount so the result always reaches the cap. The particles and
     * sound play only if mana actually rose.
     */
    public static void restoreFull(ServerPlayer player, PlayerEvolutionData data) {
        float gained = restore(player, data, maxMana(player, data));
        if (gained > 0.0f && player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    20, 0.5, 0.8, 0.5, 0.02);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.6f, 1.6f);
        }
    }

    /**
     * Initialises first so the stored value starts at the cap. Mana above the cap is trimmed down
     * to it. Otherwise one second of regen is added, capped at the focus-inclusive maximum.
     */
    public static void tickRegen(ServerPlayer player, PlayerEvolutionData data) {
        ensureInitialised(data);
        float max = maxMana(player, data);
        if (mana(data) >= max) {
            if (mana(data) > max) data.setMana(max);
            return;
        }
        restore(player, data, regenPerSecond(player, data));
    }

    public static void restoreFull(ServerPlayer player) {
        restoreFull(player, EvolutionData.of(player));
    }
}
