package fr.lorrovik.evolution.traits;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.mutation.Mutation;
import fr.lorrovik.evolution.mutation.MutationRegistry;
import fr.lorrovik.evolution.progress.Legacy;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.stats.StatEffects;
import fr.lorrovik.evolution.stats.Tunable;
import fr.lorrovik.evolution.synergy.Synergy;
import fr.lorrovik.evolution.synergy.SynergyRegistry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Applique les bonus d'attributs materiels (vie max, vitesse, degats...) en
 * fusionnant leurs sources : les stats (paliers), les dons, l'evolution
 * courante, les mutations, les synergies et l'heritage d'ascension. Chaque
 * couple attribut/operation recoit un modificateur transitoire dedie :
 * recalcul total, propre et reversible.
 */
public final class BonusManager {

    /**
     * Lazily built by managed(); stays cached until invalidateManagedAttributes() is called.
     */
    private static Set<Holder<Attribute>> managedAttributes;

    /**
     * Invalide l'ensemble d'attributs memoise. A appeler si les registres
     * sont recharges.
     */
    public static void invalidateManagedAttributes() {
        managedAttributes = null;
    }

    private BonusManager() {
    }

    /** Recalcule et applique tous les bonus du joueur. A appeler apres chaque changement important. */
    public static void refresh(ServerPlayer player, PlayerEvolutionData data) {
        // Sums per attribute and operation across all sources, so duplicate contributions add up
        // before tuning.
        Map<Holder<Attribute>, EnumMap<AttributeModifier.Operation, Double>> aggregated = new HashMap<>();

        // Un palier par stat : chaque stat donne son bonus du moment.
        for (EvolutionStat stat : EvolutionStat.values()) {
            // The stat value is truncated to an int tier, for example 3.9 becomes 3.
            accumulate(aggregated, StatEffects.bonuses(stat, (int) data.get(stat)));
        }

        // Dons possedes.
        for (String traitId : data.traits()) {
            // Ids with no registered trait, mutation or synergy are skipped silently.
            Trait trait = TraitRegistry.get(traitId);
            if (trait != null) {
                accumulate(aggregated, trait.bonuses());
            }
        }

        // Evolution courante.
        Evolution current = EvolutionRegistry.get(data.currentEvolution());
        if (current != null) {
            accumulate(aggregated, current.bonuses());
        }

        // Mutations acquises.
        for (String mutationId : data.mutations()) {
            Mutation mutation = MutationRegistry.get(mutationId);
            if (mutation != null) {
                accumulate(aggregated, mutation.bonuses());
            }
        }

        // Synergies debloquees.
        for (String synergyId : data.synergies()) {
            Synergy synergy = SynergyRegistry.get(synergyId);
            if (synergy != null) {
                accumulate(aggregated, synergy.bonuses());
            }
        }

        // Heritage d'ascension : vie max supplementaire.
        double ascensionHealth = Legacy.ascensionHealth(data);
        if (ascensionHealth > 0) {
            accumulate(aggregated, List.of(new AttributeBonus(Attributes.MAX_HEALTH, ascensionHealth,
                    AttributeModifier.Operation.ADD_VALUE)));
        }

        // Reglage configurable : echelle et plafond par attribut.
        tune(aggregated);

        // Depart fragile : vie max reduite au depart si active.
        applyWeakStart(player, aggregated);

        // Every refresh reuses the same modifier ids, so the previous ones must be removed before
        // adding new ones.
        clear(player);
        aggregated.forEach((attribute, byOperation) -> {
            AttributeInstance instance = player.getAttribute(attribute);
            if (instance == null) {
                return;
            }
            byOperation.forEach((operation, value) -> {
                // Zero totals add no modifier.
                if (value != 0.0) {
                    instance.addTransientModifier(new AttributeModifier(
                            modifierId(attribute, operation), value, operation));
                }
            });
        });

        // Garantir que la vie actuelle ne depasse pas le nouveau max.
        if (player.getHealth() > player.getMaxHealth()) {
            // Runs after the modifiers change so a lowered max health also lowers current health.
            player.setHealth(player.getMaxHealth());
        }
    }

    /** Met a l'echelle et plafonne chaque bonus selon la configuration. */
    private static void tune(Map<Holder<Attribute>, EnumMap<AttributeModifier.Operation, Double>> aggregated) {
        for (Tunable.TunedAttribute entry : Tunable.ATTRIBUTES) {
            EnumMap<AttributeModifier.Operation, Double> byOperation = aggregated.get(entry.attribute());
            if (byOperation == null) {
                continue;
            }
            double scale = Config.attributeScale(entry.key());
            double cap = Config.attributeCap(entry.key());
            // Scales, then clamps to plus or minus cap. Example: 0.3 with scale 2 and cap 0.5
            // gives 0.5. A zero stays zero.
            byOperation.replaceAll((op, value) -> {
                double scaled = value * scale;
                return scaled > 0 ? Math.min(scaled, cap) : Math.max(scaled, -cap);
            });
        }
    }

    /**
     * Avec le depart fragile actif, abaisse la vie max de base jusqu'a
     * {@code START_MAX_HEALTH} ; les bonus de vie s'ajoutent ensuite.
     * Si la vie de base ne depasse pas cette valeur, rien n'est touche.
     */
    private static void applyWeakStart(ServerPlayer player,
                                       Map<Holder<Attribute>, EnumMap<AttributeModifier.Operation, Double>> aggregated) {
        if (!Config.ENABLE_WEAK_START.get()) {
            return;
        }
        AttributeInstance health = player.getAttribute(Attributes.MAX_HEALTH);
        if (health == null) {
            return;
        }
        // Example: base 20 and a start value of 6 give a delta of -14.
        double delta = Config.START_MAX_HEALTH.get() - health.getBaseValue();
        if (delta >= 0) {
            return; // Vie de base deja au niveau de depart ou en dessous : rien a retirer.
        }
        EnumMap<AttributeModifier.Operation, Double> byOperation =
                aggregated.computeIfAbsent(Attributes.MAX_HEALTH, a -> new EnumMap<>(AttributeModifier.Operation.class));
        // Borne la reduction pour que la base plus les ADD_VALUE deja cumules
        // ne descendent jamais sous MINIMUM_MAX_HEALTH.
        double current = byOperation.getOrDefault(AttributeModifier.Operation.ADD_VALUE, 0.0);
        // Since the merged total is current plus max(delta, floor), base plus ADD_VALUE never
        // drops below 2. Example: base 20, start 1 and no other bonus give floor -18, so max
        // health is 2.
        double floor = MINIMUM_MAX_HEALTH - health.getBaseValue() - current;
        byOperation.merge(AttributeModifier.Operation.ADD_VALUE, Math.max(delta, floor), Double::sum);
    }

    /** Vie max plancher lors du depart fragile. */
    private static final double MINIMUM_MAX_HEALTH = 2.0;

    /** Retire tous les modificateurs transitoires geres par l'evolution. */
    public static void clear(ServerPlayer player) {
        // Only attributes in managed() are scanned, and on those, only the modifiers refresh adds
        // (modifierId, "evolution:bonus/...") are removed: the item-level ones stay.
        for (Holder<Attribute> attribute : managed()) {
            AttributeInstance instance = player.getAttribute(attribute);
            if (instance == null) {
                continue;
            }
            // Copies the list first because modifiers are removed while iterating.
            for (AttributeModifier modifier : List.copyOf(instance.getModifiers())) {
                if (modifier.id().getNamespace().equals("evolution") && modifier.id().getPath().startsWith("bonus/")) {
                    instance.removeModifier(modifier.id());
                }
            }
        }
    }

    private static void accumulate(Map<Holder<Attribute>, EnumMap<AttributeModifier.Operation, Double>> target,
                                   List<AttributeBonus> bonuses) {
        for (AttributeBonus bonus : bonuses) {
            target.computeIfAbsent(bonus.attribute(), a -> new EnumMap<>(AttributeModifier.Operation.class))
                    .merge(bonus.operation(), bonus.amount(), Double::sum);
        }
    }

    /**
     * Collects every attribute any source can touch. Even a stat tier the player has just lost is
     * cleared by clear().
     */
    private static Set<Holder<Attribute>> managed() {
        if (managedAttributes == null) {
            Set<Holder<Attribute>> found = new LinkedHashSet<>();
            // Les bonus des stats doivent etre retires eux aussi, sinon un
            // palier perdu laisserait sa trace.
            List<List<AttributeBonus>> sources = new ArrayList<>();
            for (EvolutionStat stat : EvolutionStat.values()) {
                // Only the attributes are kept, so one sample tier is queried per stat.
                sources.add(StatEffects.bonuses(stat, 1)); // une seule mesure : juste l'attribut
            }
            TraitRegistry.all().forEach(trait -> sources.add(trait.bonuses()));
            EvolutionRegistry.all().forEach(evolution -> sources.add(evolution.bonuses()));
            SynergyRegistry.all().forEach(synergy -> sources.add(synergy.bonuses()));
            MutationRegistry.all().forEach(mutation -> sources.add(mutation.bonuses()));
            for (List<AttributeBonus> bonuses : sources) {
                for (AttributeBonus bonus : bonuses) {
                    found.add(bonus.attribute());
                }
            }
            managedAttributes = found;
        }
        return managedAttributes;
    }

    /**
     * One id per attribute path and operation, for example "bonus/max_health/add_value".
     */
    private static ResourceLocation modifierId(Holder<Attribute> attribute, AttributeModifier.Operation operation) {
        ResourceLocation key = BuiltInRegistries.ATTRIBUTE.getKey(attribute.value());
        String path = key == null ? "unknown" : key.getPath();
        return EvolutionMod.id("bonus/" + path + "/" + operation.name().toLowerCase(Locale.ROOT));
    }
}
