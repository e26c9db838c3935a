package fr.lorrovik.evolution.config;

import fr.lorrovik.evolution.Config;

import java.util.Locale;

/**
 * Préréglages d'équilibrage. Chacun règle toutes les valeurs du système —
 * taux d'xp, départ affaibli, rendement minimal, décroissance, recharges,
 * lignes du sac, objets adaptatifs, élites, némésis et loot.
 */
public enum Preset {

    /** Apaisé : progression rapide, sans départ affaibli ni décroissance. */
    GENTLE {
        // Every preset sets the same sixteen values, so switching presets leaves nothing from the
        // previous one, even settings its switches turn off.
        @Override
        public void apply() {
            Config.STAT_XP_SCALE.set(70D);
            Config.ENABLE_WEAK_START.set(false);
            Config.START_MAX_HEALTH.set(20D);
            Config.MIN_YIELD.set(0.25D);
            Config.ENABLE_STAT_DECAY.set(false);
            Config.DECAY_PER_MINUTE.set(0.2D);
            Config.DECAY_FLOOR.set(40D);
            Config.ABILITY_COOLDOWN_MULTIPLIER.set(0.7D);
            Config.SATCHEL_FIRST_ROW_LEVEL.set(3);
            Config.SATCHEL_LEVELS_PER_ROW.set(8);
            Config.ADAPTIVE_CHANCE_MAX.set(0.03D);
            Config.ELITE_CHANCE_MAX.set(0.015D);
            Config.ELITE_HEALTH_FACTOR.set(1.6D);
            Config.NEMESIS_KILLS_REQUIRED.set(20);
            Config.NEMESIS_HEALTH_FACTOR.set(1.5D);
            Config.MOB_LOOT_MULTIPLIER.set(5D);
        }
    },

    /** Équilibré : valeurs intermédiaires. */
    BALANCED {
        @Override
        public void apply() {
            Config.STAT_XP_SCALE.set(35D);
            Config.ENABLE_WEAK_START.set(true);
            Config.START_MAX_HEALTH.set(12D);
            Config.MIN_YIELD.set(0.12D);
            Config.ENABLE_STAT_DECAY.set(true);
            Config.DECAY_PER_MINUTE.set(0.4D);
            Config.DECAY_FLOOR.set(25D);
            Config.ABILITY_COOLDOWN_MULTIPLIER.set(1D);
            Config.SATCHEL_FIRST_ROW_LEVEL.set(5);
            Config.SATCHEL_LEVELS_PER_ROW.set(12);
            Config.ADAPTIVE_CHANCE_MAX.set(0.05D);
            Config.ELITE_CHANCE_MAX.set(0.03D);
            Config.ELITE_HEALTH_FACTOR.set(2D);
            Config.NEMESIS_KILLS_REQUIRED.set(30);
            Config.NEMESIS_HEALTH_FACTOR.set(1.8D);
            Config.MOB_LOOT_MULTIPLIER.set(4D);
        }
    },

    /** Exigeant : progression lente, décroissance forte. */
    DEMANDING {
        @Override
        public void apply() {
            Config.STAT_XP_SCALE.set(20D);
            Config.ENABLE_WEAK_START.set(true);
            Config.START_MAX_HEALTH.set(8D);
            Config.MIN_YIELD.set(0.08D);
            Config.ENABLE_STAT_DECAY.set(true);
            Config.DECAY_PER_MINUTE.set(0.8D);
            Config.DECAY_FLOOR.set(10D);
            Config.ABILITY_COOLDOWN_MULTIPLIER.set(1.4D);
            Config.SATCHEL_FIRST_ROW_LEVEL.set(10);
            Config.SATCHEL_LEVELS_PER_ROW.set(18);
            Config.ADAPTIVE_CHANCE_MAX.set(0.10D);
            Config.ELITE_CHANCE_MAX.set(0.06D);
            Config.ELITE_HEALTH_FACTOR.set(2.6D);
            Config.NEMESIS_KILLS_REQUIRED.set(45);
            Config.NEMESIS_HEALTH_FACTOR.set(2.2D);
            Config.MOB_LOOT_MULTIPLIER.set(2.5D);
        }
    };

    /** Écrit les valeurs du préréglage dans la spec, sans sauvegarde. */
    public abstract void apply();

    public String id() {
        // Locale.ROOT keeps the id stable whatever the default locale is. For example, BALANCED
        // gives "balanced".
        return name().toLowerCase(Locale.ROOT);
    }

    /** Clé de traduction du nom du préréglage. */
    public String nameKey() {
        // For example, "evolution.preset.balanced", with the description at
        // "evolution.preset.balanced.desc".
        return "evolution.preset." + id();
    }

    /** Clé de traduction de la description en une ligne. */
    public String descriptionKey() {
        return nameKey() + ".desc";
    }

    /** Résout un préréglage depuis son identifiant, ou null si inconnu. */
    public static Preset byId(String id) {
        for (Preset preset : values()) {
            // The match ignores case, so "Gentle" resolves to GENTLE. A null id throws instead of
            // returning null.
            if (preset.id().equals(id.toLowerCase(Locale.ROOT))) {
                return preset;
            }
        }
        return null;
    }

    /** Applique le préréglage puis sauvegarde la configuration. */
    public void applyAndSave() {
        apply();
        // save() is called on one value only. It writes the config file of the spec that value
        // belongs to.
        Config.STAT_XP_SCALE.save();
    }
}
