/*
 * Builds the lines shown when hovering an evolution. A hidden entry gets only two grey lines. A
 * revealed one gets its coloured name and description, then parents, unmet stat requirements,
 * attribute bonuses and abilities. Each section returns at once when its list is empty; all but
 * parents open with a blank line and a white header. Colours follow the player's state from
 * PlayerEvolutionData, mostly green for owned or met and red for missing. Only components are
 * produced; the caller draws them.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.evolutions.StatRequirement;
import fr.lorrovik.evolution.traits.AttributeBonus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Construit le tooltip d'une évolution dans l'écran : prérequis, compétences,
 * bonus et blocages. Pures données, sans widget.
 */
public final class EvolutionTooltip {

    private EvolutionTooltip() {
    }

    public static List<Component> build(Evolution evolution, PlayerEvolutionData data, boolean revealed) {
        List<Component> lines = new ArrayList<>();

        // Returning here, before any evolution field is read, keeps a hidden entry from showing
        // its name or requirements.
        if (!revealed) {
            lines.add(Component.literal("???").withStyle(ChatFormatting.DARK_GRAY));
            lines.add(Component.translatable("evolution.screen.tooltip_hidden").withStyle(ChatFormatting.DARK_GRAY));
            return lines;
        }

        // owned both colours the name and makes the requirements section skip itself.
        boolean owned = data.hasEvolution(evolution.id());
        lines.add(Component.translatable(evolution.nameKey())
                .withStyle(owned ? ChatFormatting.GREEN : ChatFormatting.GOLD));
        lines.add(Component.translatable(evolution.descriptionKey()).withStyle(ChatFormatting.GRAY));

        appendParents(lines, evolution, data);
        appendRequirements(lines, evolution, data, owned);
        appendBonuses(lines, evolution);
        appendAbilities(lines, evolution, data);

        return lines;
    }

    /** Parents avec leur état, et ligne « fermée » si l'évolution est exclue. */
    private static void appendParents(List<Component> lines, Evolution evolution, PlayerEvolutionData data) {
        if (evolution.parents().isEmpty()) return;

        // The hybrid line can only appear when parents exist, since the empty check returns first.
        if (evolution.isHybrid()) {
            lines.add(Component.translatable("evolution.screen.tooltip_hybrid").withStyle(ChatFormatting.YELLOW));
        }
        for (String parentPath : evolution.parents()) {
            Evolution parent = EvolutionRegistry.get(parentPath);
            // Parent ids missing from the registry are skipped with no line.
            if (parent == null) continue;
            boolean has = data.hasEvolution(parent.id());
            lines.add(Component.translatable("evolution.screen.tooltip_parent",
                            Component.translatable(parent.nameKey()))
                    .withStyle(has ? ChatFormatting.DARK_GREEN : ChatFormatting.RED));
        }
        // The closed line needs both: not owned and excluded(data) true, so an owned evolution
        // never shows it.
        if (!data.hasEvolution(evolution.id()) && evolution.excluded(data)) {
            lines.add(Component.translatable("evolution.screen.tooltip_closed").withStyle(ChatFormatting.DARK_RED));
        }
    }

    /** Statistiques à atteindre en quantité, avec la progression en vert ou en rouge. */
    private static void appendRequirements(List<Component> lines, Evolution evolution, PlayerEvolutionData data,
                                           boolean owned) {
        if (owned || evolution.requirements().isEmpty()) return;

        lines.add(Component.empty());
        lines.add(Component.translatable("evolution.screen.tooltip_requirements").withStyle(ChatFormatting.WHITE));
        for (StatRequirement requirement : evolution.requirements()) {
            // Both values are truncated for display only; the comparison uses the exact values, so
            // a level of 10 against a threshold of 10.5 shows "10 / 10" in red.
            int current = (int) data.get(requirement.stat());
            int needed = (int) requirement.threshold();
            boolean met = requirement.isMet(data);
            lines.add(Component.literal(met ? " + " : " - ")
                    .append(Component.translatable(requirement.stat().translationKey()))
                    .append(Component.literal("  " + current + " / " + needed))
                    .withStyle(met ? ChatFormatting.GREEN : ChatFormatting.RED));
        }
    }

    /** Bonus d'attributs octroyés par l'évolution. */
    private static void appendBonuses(List<Component> lines, Evolution evolution) {
        if (evolution.bonuses().isEmpty()) return;

        lines.add(Component.empty());
        lines.add(Component.translatable("evolution.screen.tooltip_bonuses").withStyle(ChatFormatting.WHITE));
        for (AttributeBonus bonus : evolution.bonuses()) {
            // Colour follows the sign: blue for zero or more, red for negative.
            lines.add(Component.literal(" " + format(bonus) + " ")
                    .append(Component.translatable(bonus.attribute().value().getDescriptionId()))
                    .withStyle(bonus.amount() >= 0 ? ChatFormatting.BLUE : ChatFormatting.RED));
        }
    }

    /** Liste des compétences, marquées selon qu'elles sont déjà débloquées. */
    private static void appendAbilities(List<Component> lines, Evolution evolution, PlayerEvolutionData data) {
        if (evolution.abilities().isEmpty()) return;

        lines.add(Component.empty());
        lines.add(Component.translatable("evolution.screen.tooltip_abilities").withStyle(ChatFormatting.WHITE));
        for (String abilityId : evolution.abilities()) {
            Ability ability = AbilityRegistry.get(abilityId);
            if (ability == null) continue;
            // Unlocked abilities get " + " in dark green, others " * " in aqua. The early-access
            // line is added whenever the id list is non-empty, even if every id was skipped.
            boolean owned = AbilityManager.isUnlocked(data, ability);
            lines.add(Component.literal(owned ? " + " : " * ").append(Component.translatable(ability.nameKey()))
                    .withStyle(owned ? ChatFormatting.DARK_GREEN : ChatFormatting.AQUA));
        }
        lines.add(Component.translatable("evolution.screen.tooltip_early_access").withStyle(ChatFormatting.DARK_GRAY));
    }

    private static String format(AttributeBonus bonus) {
        double amount = bonus.amount();
        // ADD_VALUE amounts print as they are; any other operation is scaled by 100 with a percent
        // sign. Examples: 2 gives "+2", 0.15 gives "+15%", and -2 gives "-2", whose minus comes
        // from the number itself.
        if (bonus.operation() == AttributeModifier.Operation.ADD_VALUE) {
            return (amount >= 0 ? "+" : "") + trim(amount);
        }
        return (amount >= 0 ? "+" : "") + trim(amount * 100) + "%";
    }

    private static String trim(double value) {
        // Whole numbers print with no decimals; others are formatted to two places, then trailing
        // zeros and a final dot are stripped. Example: 1.5 becomes "1.50", then "1.5".
        return value == Math.floor(value) ? String.valueOf((int) value)
                : String.format("%.2f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
