package fr.lorrovik.evolution.traits;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Coeur du systeme de dons : verification des conditions, acquisition et
 * perte des dons, application des effets passifs et hooks de combat que
 * les dons modifient.
 */
public final class TraitManager {

    private TraitManager() {
    }

    /**
     * Reevalue tous les dons : acquiert ceux dont la condition est remplie,
     * retire ceux qui sont reversibles et ne le sont plus. Retourne la
     * liste des dons nouvellement acquis (pour notification).
     */
    public static List<Trait> evaluate(ServerPlayer player, PlayerEvolutionData data) {
        // Holds only traits gained during this call.
        List<Trait> unlocked = new ArrayList<>();
        for (Trait trait : TraitRegistry.all()) {
            // While negative traits are disabled they are never granted, and owned ones are
            // removed even if not reversible. The condition is not tested.
            if (TraitRegistry.isNegative(trait.id()) && !Config.ENABLE_NEGATIVE_TRAITS.get()) {
                if (data.hasTrait(trait.id())) {
                    data.removeTrait(trait.id());
                }
                continue;
            }
            boolean matches = trait.condition().test(data);
            boolean owned = data.hasTrait(trait.id());
            if (matches && !owned) {
                data.addTrait(trait.id());
                unlocked.add(trait);
            } else if (!matches && owned && trait.reversible()) {
                data.removeTrait(trait.id());
            }
        }
        return unlocked;
    }

    /**
     * Effets passifs appliques periodiquement tant que le don est actif.
     * Chaque effet respecte son interrupteur de configuration.
     */
    public static void applyPeriodicEffects(ServerPlayer player, PlayerEvolutionData data) {
        if (data.hasTrait("natural_recovery") && Config.effectEnabled("natural_recovery")
                && player.getHealth() < player.getMaxHealth()) {
            // Only below max health.
            player.heal(0.25f); // soin leger, sans cout de faim
        }
        if (data.hasTrait("cold_resistant") && Config.effectEnabled("cold_resistant")) {
            player.setTicksFrozen(0);
        }
        if (data.hasTrait("deep_diver") && Config.effectEnabled("deep_diver") && player.isUnderWater()) {
            // Short ambient, hidden effect renewed on each call; it lapses once the condition
            // stops holding.
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 400, 0, true, false));
        }
        // Underground means below Y 40 with no sky visible.
        boolean underground = player.blockPosition().getY() < 40 && !player.level().canSeeSky(player.blockPosition());
        if (data.hasTrait("cave_dweller") && Config.effectEnabled("cave_dweller") && underground) {
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, true, false));
        }
        long timeOfDay = player.level().getDayTime() % 24000L;
        // Day time wraps every 24000; the night window is 13000 to 23000 inclusive.
        boolean night = timeOfDay >= 13000 && timeOfDay <= 23000;
        if (data.hasTrait("night_watcher") && Config.effectEnabled("night_watcher") && night) {
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, true, false));
        }
    }

    /** Effets evalues a chaque seconde. */
    public static void tickSecond(ServerPlayer player, PlayerEvolutionData data) {
        resurgence(player, data);
    }

    private static final float RESURGENCE_THRESHOLD = 0.30f; // 30 % de vie
    private static final int RESURGENCE_COOLDOWN = 120; // 2 min entre 2 sursauts
    private static final int RESURGENCE_DURATION = 150; // ~7,5 s de regeneration

    /**
     * Le don <b>Resurgence</b> : quand le joueur tombe sous 30 % de vie, il
     * recoit une rafale de regeneration — rien d'autre : ni invulnerabilite,
     * ni absorption, ni soin instantane.
     */
    private static void resurgence(ServerPlayer player, PlayerEvolutionData data) {
        if (!data.hasTrait("resurgence") || !Config.effectEnabled("resurgence")) {
            return;
        }
        // Counts down once per call; tickSecond runs once per second, so 120 is about two minutes.
        int remaining = data.passiveCounters().getOrDefault("resurgence", 0);
        // The cooldown is checked before health, so nothing triggers while it lasts.
        if (remaining > 0) {
            data.passiveCounters().put("resurgence", remaining - 1);
            return; // Sursaut precedent encore en repli
        }
        // The floor of 1 prevents division by zero.
        float max = Math.max(1, player.getMaxHealth());
        // Triggers at 30 % of max health or lower.
        if (player.getHealth() / max > RESURGENCE_THRESHOLD) {
            return;
        }
        if (player.isDeadOrDying() || player.isSpectator()) {
            return;
        }
        // Amplifier 1 is Regeneration II; 150 ticks is 7.5 s.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, RESURGENCE_DURATION, 1, true, true));
        data.passiveCounters().put("resurgence", RESURGENCE_COOLDOWN);
    }

    /**
     * Hook de degats entrants : applique les resistances des dons.
     * @return les degats modifies.
     */
    public static float modifyIncomingDamage(PlayerEvolutionData data, ServerPlayer player,
                                             boolean fireDamage, float amount) {
        float result = amount;
        // Reductions multiply: fire with both traits gives 0.7 × 0.95 = 0.665, so 10 becomes 6.65.
        if (fireDamage && data.hasTrait("heat_resistant")) {
            result *= 0.70f; // -30 % de degats de feu
        }
        if (data.hasTrait("iron_body")) {
            result *= 0.95f; // -5 % de degats
        }
        return result;
    }

    /** Hook de degats sortants : bonus de combat des dons. */
    public static float modifyOutgoingDamage(PlayerEvolutionData data, ServerPlayer player,
                                             boolean ranged, float amount) {
        float result = amount;
        // The ranged flag makes marksman and berserker exclusive per hit.
        if (ranged && data.hasTrait("marksman")) {
            result *= 1.2f; // +20 % a distance
        }
        if (!ranged && data.hasTrait("berserker")) {
            // Instinct de bataille : plus le joueur est blesse, plus il frappe fort.
            float missing = 1.0f - (player.getHealth() / Math.max(1, player.getMaxHealth()));
            // Example: at 25 % health, missing is 0.75, so damage is multiplied by 1.375.
            result *= 1.0f + missing * 0.5f; // jusqu'a +50 % a pleine perte de vie
        }
        return result;
    }
}
