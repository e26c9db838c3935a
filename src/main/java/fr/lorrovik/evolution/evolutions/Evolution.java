package fr.lorrovik.evolution.evolutions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.traits.AttributeBonus;

import java.util.List;
import java.util.function.Predicate;

/**
 * Définition d'une évolution. Chargée depuis les datapacks :
 * un fichier JSON par évolution dans {@code data/<ns>/evolution/}.
 *
 * <p>Champs du JSON :</p>
 * <ul>
 *   <li>{@code id}, {@code tier}, {@code category}, {@code rarity},
 *       {@code secret}.</li>
 *   <li>{@code parents} (hybrides multi-parents) :
 *       évolutions requises.</li>
 *   <li>{@code stat_requirements} : seuils de stats — voir
 *       {@link StatRequirement}.</li>
 *   <li>{@code trait_requirements} : traits requis.</li>
 *   <li>{@code conditions} : conditions de monde — voir
 *       {@link EvolutionCondition}.</li>
 *   <li>{@code exclusions} : évolutions qui verrouillent celle-ci.</li>
 *   <li>{@code bonuses} : bonus d'attributs appliqués par le mod —
 *       voir {@link AttributeBonus}.</li>
 *   <li>{@code abilities} : ids d'abilities accordées.</li>
 *   <li>{@code traits} : traits accordés.</li>
 * </ul>
 *
 * <p>La logique d'éligibilité est générique. Les évolutions écrites en
 * code peuvent porter un prédicat Java en {@link #extra}, appliqué
 * après les conditions déclaratives ; il vaut {@code null} pour les
 * évolutions chargées depuis le JSON.</p>
 */
public record Evolution(
        String id,
        List<String> parents,
        int tier,
        EvolutionCategory category,
        EvolutionRarity rarity,
        boolean secret,
        List<StatRequirement> requirements,
        List<String> traitRequirements,
        List<EvolutionCondition> conditions,
        List<String> exclusions,
        Predicate<PlayerEvolutionData> extra,
        List<AttributeBonus> bonuses,
        List<String> abilities,
        List<String> traits) {

    /**
     * Only "id" is required, and every other field falls back to the default shown. The codec
     * never reads or writes extra, so JSON-loaded evolutions always carry a null predicate.
     */
    public static final Codec<Evolution> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(Evolution::id),
            Codec.STRING.listOf().optionalFieldOf("parents", List.of()).forGetter(Evolution::parents),
            Codec.INT.optionalFieldOf("tier", 1).forGetter(Evolution::tier),
            EvolutionCategory.CODEC.optionalFieldOf("category", EvolutionCategory.GENERAL).forGetter(Evolution::category),
            EvolutionRarity.CODEC.optionalFieldOf("rarity", EvolutionRarity.COMMON).forGetter(Evolution::rarity),
            Codec.BOOL.optionalFieldOf("secret", false).forGetter(Evolution::secret),
            StatRequirement.CODEC.listOf().optionalFieldOf("stat_requirements", List.of()).forGetter(Evolution::requirements),
            Codec.STRING.listOf().optionalFieldOf("trait_requirements", List.of()).forGetter(Evolution::traitRequirements),
            EvolutionCondition.CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(Evolution::conditions),
            Codec.STRING.listOf().optionalFieldOf("exclusions", List.of()).forGetter(Evolution::exclusions),
            AttributeBonus.CODEC.listOf().optionalFieldOf("bonuses", List.of()).forGetter(Evolution::bonuses),
            Codec.STRING.listOf().optionalFieldOf("abilities", List.of()).forGetter(Evolution::abilities),
            Codec.STRING.listOf().optionalFieldOf("traits", List.of()).forGetter(Evolution::traits))
            .apply(i, (id, parents, tier, category, rarity, secret, stats, traitReqs, conditions, exclusions,
                    bonuses, abilities, traits) -> new Evolution(id, parents, tier, category, rarity, secret, stats,
                    traitReqs, conditions, exclusions, null, bonuses, abilities, traits)));

    /**
     * Constructeur de commodité pour les évolutions écrites en code
     * (ancien format : un seul parent optionnel).
     */
    public Evolution(String id, String parent, int tier, boolean secret,
                     List<StatRequirement> requirements,
                     Predicate<PlayerEvolutionData> extra,
                     List<AttributeBonus> bonuses,
                     List<String> abilities) {
        // A null parent becomes an empty list. The secret flag also picks the rarity, SECRET or
        // COMMON. Evolutions built here have category GENERAL and no trait requirements,
        // conditions, exclusions or granted traits.
        this(id,
                parent == null ? List.of() : List.of(parent),
                tier,
                EvolutionCategory.GENERAL,
                secret ? EvolutionRarity.SECRET : EvolutionRarity.COMMON,
                secret,
                requirements,
                List.of(),
                List.of(),
                List.of(),
                extra,
                bonuses,
                abilities,
                List.of());
    }

    /** Premier parent, ou {@code null} s'il n'y en a pas. */
    public String parent() {
        // Only the first parent is returned, and a hybrid's other parents are ignored here.
        return parents.isEmpty() ? null : parents.get(0);
    }

    public boolean isHybrid() {
        // An evolution counts as a hybrid only with two or more parents. A single parent is not
        // enough.
        return parents.size() > 1;
    }

    /** Tous les parents requis possédés. */
    public boolean parentsOwned(PlayerEvolutionData data) {
        // With no parents, this returns true.
        for (String parent : parents) {
            if (!data.hasEvolution(parent)) return false;
        }
        return true;
    }

    /** Une des évolutions exclusives possédée : obtention bloquée. */
    public boolean excluded(PlayerEvolutionData data) {
        // With no exclusions, this returns false.
        for (String other : exclusions) {
            if (data.hasEvolution(other)) return true;
        }
        return false;
    }

    /** Toutes les conditions remplies ? */
    public boolean isMet(PlayerEvolutionData data) {
        // Checks run in this order: stats, traits, conditions, then extra. They stop at the first
        // failure, so extra runs only when every declarative check passed. A null extra counts as
        // met.
        for (StatRequirement req : requirements) {
            if (!req.isMet(data)) return false;
        }
        for (String trait : traitRequirements) {
            if (!data.hasTrait(trait)) return false;
        }
        for (EvolutionCondition condition : conditions) {
            if (!condition.isMet(data)) return false;
        }
        // A null extra counts as met.
        return extra == null || extra.test(data);
    }

    /**
     * Progression globale, moyenne des progressions unitaires.
     */
    public double progress(PlayerEvolutionData data) {
        // Progress does not count extra, so it can reach 1.0 while isMet is still false. For
        // example, a met stat (1.0), a missing trait (0) and a half-done condition (0.5) give 1.5
        // / 3 = 0.5. With no requirements at all, progress is 1.0.
        int total = requirements.size() + traitRequirements.size() + conditions.size();
        if (total == 0) return 1.0;
        double sum = 0.0;
        for (StatRequirement req : requirements) {
            sum += req.progress(data);
        }
        for (String trait : traitRequirements) {
            sum += data.hasTrait(trait) ? 1.0 : 0.0;
        }
        for (EvolutionCondition condition : conditions) {
            sum += condition.progress(data);
        }
        return sum / total;
    }

    /** Clé de traduction du nom. */
    public String nameKey() {
        return "evolution.evolution." + id;
    }

    /** Clé de traduction de la description. */
    public String descriptionKey() {
        return "evolution.evolution." + id + ".desc";
    }
}
