package fr.lorrovik.evolution.evolutions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.lorrovik.evolution.data.PlayerEvolutionData;

import net.minecraft.util.StringRepresentable;

/**
 * Condition d'obtention d'une évolution évaluée contre l'état du joueur.
 * Complète les {@link StatRequirement} : ce sont les conditions de
 * monde — biomes visités, évolution ou trait prérequis... — que le
 * datapack sait exprimer.
 */
public record EvolutionCondition(Type type, String target, double amount) {

    public enum Type implements StringRepresentable {
        /** Biomes distincts visités (comptage). */
        BIOMES_VISITED("biomes_visited"),
        /** Heures de jeu (72 000 ticks par heure). */
        PLAYTIME_HOURS("playtime_hours"),
        /** Nombre d'évolutions possédées. */
        EVOLUTIONS_OWNED("evolutions_owned"),
        /** Niveau global. */
        GLOBAL_LEVEL("global_level"),
        /** Possession d'une évolution précise. */
        HAS_EVOLUTION("has_evolution"),
        /** Possession d'un trait précis. */
        HAS_TRAIT("has_trait"),
        /** Nombre d'abilities accordées. */
        ABILITIES_GRANTED("abilities_granted");

        public static final Codec<Type> CODEC = StringRepresentable.fromValues(Type::values);
        private final String id;

        Type(String id) {
            this.id = id;
        }

        @Override
        public String getSerializedName() {
            return id;
        }
    }

    /**
     * Only "type" is required. "target" defaults to "" and "amount" defaults to 0.0.
     */
    public static final Codec<EvolutionCondition> CODEC = RecordCodecBuilder.create(i -> i.group(
            Type.CODEC.fieldOf("type").forGetter(EvolutionCondition::type),
            Codec.STRING.optionalFieldOf("target", "").forGetter(EvolutionCondition::target),
            Codec.DOUBLE.optionalFieldOf("amount", 0.0).forGetter(EvolutionCondition::amount))
            .apply(i, EvolutionCondition::new));

    /** Condition de quantité ({@code biomes_visited}...). */
    public static EvolutionCondition count(Type type, double amount) {
        return new EvolutionCondition(type, "", amount);
    }

    /** Condition de possession ({@code has_evolution}, {@code has_trait}). */
    public static EvolutionCondition has(Type type, String target) {
        // An amount of 0 makes progress all-or-nothing, matching whether the condition is met.
        return new EvolutionCondition(type, target, 0);
    }

    /** Condition remplie ? */
    public boolean isMet(PlayerEvolutionData data) {
        // The switch covers every Type. A new constant needs a case here and in progress.
        return switch (type) {
            // Counts are compared with >=, so an amount of 0 is always met.
            case BIOMES_VISITED -> data.visitedBiomes().size() >= amount;
            // One hour is 20 ticks × 3600 s = 72,000 ticks, so an amount of 1.5 needs 108,000
            // ticks.
            case PLAYTIME_HOURS -> data.playTicks() >= amount * 20 * 3600;
            case EVOLUTIONS_OWNED -> data.evolutions().size() >= amount;
            case GLOBAL_LEVEL -> data.globalLevel() >= amount;
            case HAS_EVOLUTION -> data.hasEvolution(target);
            case HAS_TRAIT -> data.hasTrait(target);
            case ABILITIES_GRANTED -> data.grantedAbilities().size() >= amount;
        };
    }

    /** Progression 0..1. */
    public double progress(PlayerEvolutionData data) {
        // An amount of zero or less gives all-or-nothing progress and avoids dividing by zero.
        if (amount <= 0) {
            return isMet(data) ? 1.0 : 0.0;
        }
        double current = switch (type) {
            case BIOMES_VISITED -> data.visitedBiomes().size();
            case PLAYTIME_HOURS -> data.playTicks() / (20.0 * 3600);
            case EVOLUTIONS_OWNED -> data.evolutions().size();
            case GLOBAL_LEVEL -> data.globalLevel();
            // For a positive amount, this yields amount or 0, so the ratio is exactly 1 or 0.
            case HAS_EVOLUTION, HAS_TRAIT -> isMet(data) ? amount : 0;
            case ABILITIES_GRANTED -> data.grantedAbilities().size();
        };
        // The ratio is capped so that overshoot cannot lift the average in Evolution.progress. For
        // example, 12 biomes against 8 gives 1.0.
        return Math.min(1.0, current / amount);
    }

    /** Clé de traduction du type (pour l'affichage de la condition). */
    public String translationKey() {
        return "evolution.condition." + type.getSerializedName();
    }
}
