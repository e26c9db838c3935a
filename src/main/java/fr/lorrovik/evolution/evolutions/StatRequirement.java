package fr.lorrovik.evolution.evolutions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;

/**
 * Condition simple d'une evolution : une statistique doit atteindre un seuil.
 *
 * @param stat      statistique testee.
 * @param threshold valeur minimale requise.
 */
public record StatRequirement(EvolutionStat stat, double threshold) {
    public static final Codec<StatRequirement> CODEC = RecordCodecBuilder.<StatRequirement>create(instance -> instance.group(
            Codec.STRING.fieldOf("stat").forGetter(requirement -> requirement.stat().id()),
            Codec.DOUBLE.fieldOf("min").forGetter(StatRequirement::threshold)
    ).apply(instance, (id, threshold) -> new StatRequirement(EvolutionStat.byId(id), threshold)))
    // Rejette les statistiques inconnues.
    .validate(requirement -> requirement.stat() == null
        ? DataResult.error(() -> "statistique inconnue")
        : DataResult.success(requirement));

    public boolean isMet(PlayerEvolutionData data) {
        return data.get(stat) >= threshold;
    }

    /** Progression partielle entre 0.0 et 1.0, pour les jauges d'interface. */
    public double progress(PlayerEvolutionData data) {
        if (threshold <= 0) {
            return 1.0;
        }
        return Math.min(1.0, data.get(stat) / threshold);
    }

    public static StatRequirement of(EvolutionStat stat, double threshold) {
        return new StatRequirement(stat, threshold);
    }
}
