/*
 * Turns combat events into stat gains through Progression, without keeping any state of its own.
 * Damage dealt is credited as ranged or melee, depending on whether the direct source is a
 * projectile. Damage taken is credited as entity-caused or environmental, with extra gains when
 * the hit leaves the player alive at a quarter of max health or less. Kills scale with the
 * victim's max health, and monster kills are also forwarded to NemesisManager. EvolutionEvents
 * calls the damage methods only after traits have changed the amount.
 */
package fr.lorrovik.evolution.tracking;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.threat.NemesisManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Projectile;

/** Combat : dégâts infligés/subis, kills, survie à bas HP. */
public final class CombatTracker {
    private CombatTracker() {}

    public static void onDealDamage(ServerPlayer attacker, LivingEntity target, DamageSource source, float amount) {
        // Zero or negative damage and self-inflicted hits give nothing.
        if (amount <= 0 || target == attacker) {
            return;
        }
        // Capping at 20 limits one hit to a base of 0.6. For example, 8 damage gives a base of
        // 0.24: melee adds 0.24 MELEE_COMBAT and 0.108 STRENGTH, while ranged adds 0.288
        // RANGED_COMBAT and 0.06 PERCEPTION.
        double base = Math.min(amount, 20f) * 0.03;
        // The direct entity is checked rather than the source entity, because an arrow's source
        // entity is the shooter and only the direct entity is the projectile.
        boolean ranged = source.getDirectEntity() instanceof Projectile;
        if (ranged) {
            Progression.gain(attacker, EvolutionStat.RANGED_COMBAT, base * 1.2, "ranged_hit");
            Progression.gain(attacker, EvolutionStat.PERCEPTION, base * 0.25, "ranged_perception");
        } else {
            Progression.gain(attacker, EvolutionStat.MELEE_COMBAT, base, "melee_hit");
            Progression.gain(attacker, EvolutionStat.STRENGTH, base * 0.45, "melee_strength");
        }
    }

    public static void onTakeDamage(ServerPlayer player, PlayerEvolutionData data, DamageSource source, float amount) {
        if (amount <= 0) {
            return;
        }
        // Ten damage gives a base of 0.35. Hits without a causing entity (falls, fire, drowning)
        // pass a context of 0.35 instead of 1.0.
        double base = Math.min(amount, 20f) * 0.035;
        String key = source.getEntity() != null ? "damage_entity" : "damage_environment";
        double context = source.getEntity() != null ? 1.0 : 0.35;
        Progression.gain(player, EvolutionStat.DAMAGE_TAKEN, base, key, context);
        Progression.gain(player, EvolutionStat.RESILIENCE, base * 0.55, key + "_res", context);

        // The amount is subtracted from the current health. A lethal hit (remaining 0 or less)
        // gives no survival gain. Example: max 20, health 8 and a 4-damage hit leave 4, which is
        // at most 5, so DAMAGE_SURVIVED gets 0.35 and WILLPOWER gets 0.168.
        float remaining = player.getHealth() - amount;
        if (remaining > 0 && remaining <= player.getMaxHealth() * 0.25f) {
            Progression.gain(player, EvolutionStat.DAMAGE_SURVIVED, base * 2.5, "survived_hit", 1.0);
            Progression.gain(player, EvolutionStat.WILLPOWER, base * 1.2, "survived_will", 1.0);
        }
    }

    public static void onKill(ServerPlayer player, LivingEntity victim) {
        // Le Némésis doit compter tous les monstres tués.
        if (victim instanceof Monster) {
            NemesisManager.onMonsterKilled(player, victim);
        }

        // Max health counts up to 100. A 20-HP victim gives 0.55, and anything at 100 HP or more
        // gives 2.15.
        double magnitude = 0.15 + Math.min(victim.getMaxHealth(), 100) * 0.02;
        Progression.gain(player, EvolutionStat.KILLS, magnitude, "kill");
        Progression.gain(player, EvolutionStat.STRENGTH, magnitude * 0.3, "kill_strength");

        // Abattre une cible coriace développe la volonté plus que les cibles faibles.
        if (victim.getMaxHealth() >= 40) {
            // A 40-HP victim has a magnitude of 0.95, so WILLPOWER gets 0.76.
            Progression.gainDirect(player, EvolutionStat.WILLPOWER, magnitude * 0.8);
        }
    }

    /** Échantillon périodique : avoir PV bas représente une gestion du danger soutenue. */
    public static void sampleLowHealth(ServerPlayer player) {
        // Dividing by at least 1 avoids a division by zero. Because the ratio must be above 0, a
        // dead player gains nothing. Health 4 out of 20 gives exactly 0.2, which qualifies.
        float ratio = player.getHealth() / Math.max(1f, player.getMaxHealth());
        if (ratio > 0f && ratio <= 0.2f) {
            Progression.gain(player, EvolutionStat.RESILIENCE, 0.09, "low_hp");
            Progression.gain(player, EvolutionStat.WILLPOWER, 0.07, "low_hp_will");
            Progression.gain(player, EvolutionStat.DAMAGE_SURVIVED, 0.05, "low_hp_survive");
        }
    }
}
