/*
 * Builds the text lines the Codex screen draws for one section. build lowercases and trims the
 * search text, then hands it to one per-section builder. Most builders copy and sort a registry,
 * skip entries whose translated name does not contain the search text, and add a heading each time
 * the group changes. Each entry gives a marked name line coloured by ownership and an indented
 * description, and evolutions, abilities and synergies also add one line per stat requirement.
 * Nothing is cached: each call rebuilds the list from the registries and the given player data.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.evolutions.StatRequirement;
import fr.lorrovik.evolution.mutation.Mutation;
import fr.lorrovik.evolution.mutation.MutationRegistry;
import fr.lorrovik.evolution.synergy.Synergy;
import fr.lorrovik.evolution.synergy.SynergyRegistry;
import fr.lorrovik.evolution.traits.Trait;
import fr.lorrovik.evolution.traits.TraitRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The Codex's content model: each section is built from the registries and the
 * player's unlock state, then filtered by the search text.
 */
public final class Codex {
    /** A single drawable line; {@code indented} lines are body text under a title. */
    public record Line(Component text, boolean indented) {
    }

    /** The Codex's sections. */
    public enum Section {
        TRAITS, EVOLUTIONS, ABILITIES, SYNERGIES, MUTATIONS;

        /**
         * Lowercasing with Locale.ROOT keeps keys such as "evolution.codex.synergies" the same
         * whatever the system locale, so the lookup key never picks up locale-specific letters.
         */
        public String nameKey() {
            return "evolution.codex." + name().toLowerCase(Locale.ROOT);
        }
    }

    private Codex() {
    }

    /**
     * filter must not be null. It is lowercased and then trimmed, so "  Fire " searches for
     * "fire", and a blank filter matches everything.
     */
    public static List<Line> build(Section section, PlayerEvolutionData data, String filter) {
        String needle = filter.toLowerCase(Locale.ROOT).trim();
        List<Line> lines = new ArrayList<>();
        switch (section) {
            case TRAITS -> traits(lines, data, needle);
            case EVOLUTIONS -> evolutions(lines, data, needle);
            case ABILITIES -> abilities(lines, data, needle);
            case SYNERGIES -> synergies(lines, data, needle);
            case MUTATIONS -> mutations(lines, data, needle);
        }
        // This single placeholder appears both when a section has no entries and when the filter
        // removed every one.
        if (lines.isEmpty()) {
            lines.add(new Line(Component.translatable("evolution.codex.no_match").withStyle(ChatFormatting.DARK_GRAY), false));
        }
        return lines;
    }

    /**
     * The match runs on the resolved translation, so a search follows the client's language. It is
     * a case-insensitive substring test, so "ro" matches any name containing those letters.
     */
    private static boolean matches(String needle, Component name) {
        return needle.isEmpty() || name.getString().toLowerCase(Locale.ROOT).contains(needle);
    }

    /**
     * One of two fixed colours, chosen only by ownership, so owned entries share one colour across
     * every section.
     */
    private static int colour(boolean owned) {
        return owned ? 0xFF9BE39B : 0xFFA0A0B4;
    }

    private static void traits(List<Line> lines, PlayerEvolutionData data, String needle) {
        // The sort runs on a copy and leaves the registry's own collection as it is. Sorting by
        // tier and then id keeps each tier's entries together, which the heading check below
        // relies on.
        List<Trait> all = new ArrayList<>(TraitRegistry.all());
        all.sort(Comparator.comparingInt(Trait::tier).thenComparing(Trait::id));
        // Starting at -1 makes the first matching trait print a heading, unless its tier is itself
        // -1.
        int tier = -1;
        for (Trait trait : all) {
            Component name = Component.translatable(trait.nameKey());
            // The filter runs before the heading check, so a tier whose traits all fail the search
            // gets no heading.
            if (!matches(needle, name)) continue;
            if (trait.tier() != tier) {
                tier = trait.tier();
                lines.add(new Line(Component.translatable("evolution.codex.tier", tier).withStyle(ChatFormatting.GOLD), false));
            }
            boolean owned = data.hasTrait(trait.id());
            lines.add(new Line(Component.literal(owned ? "✔ " : "· ").append(name).withColor(colour(owned)), false));
            lines.add(new Line(Component.translatable(trait.descriptionKey()).withStyle(ChatFormatting.GRAY), true));
        }
    }

    private static void evolutions(List<Line> lines, PlayerEvolutionData data, String needle) {
        List<Evolution> all = new ArrayList<>(EvolutionRegistry.all());
        all.sort(Comparator.comparingInt(Evolution::tier).thenComparing(Evolution::id));
        int tier = -1;
        for (Evolution evolution : all) {
            boolean owned = data.hasEvolution(evolution.id());
            // Secret evolutions stay hidden until owned.
            if (evolution.secret() && !owned) continue;
            // The secret check comes before the name filter, so a secret evolution the player does
            // not own cannot be found even by searching its exact name.
            Component name = Component.translatable(evolution.nameKey());
            if (!matches(needle, name)) continue;
            if (evolution.tier() != tier) {
                tier = evolution.tier();
                lines.add(new Line(Component.translatable("evolution.codex.tier", tier).withStyle(ChatFormatting.GOLD), false));
            }
            MutableComponent header = Component.literal(owned ? "✔ " : "· ").append(name);
            // Hybrid evolutions get a yellow " +" after the name, inside the same coloured header
            // line.
            if (evolution.isHybrid()) {
                header.append(Component.literal(" +").withStyle(ChatFormatting.YELLOW));
            }
            lines.add(new Line(header.withColor(colour(owned)), false));
            lines.add(new Line(Component.translatable(evolution.descriptionKey()).withStyle(ChatFormatting.GRAY), true));
            appendRequirements(lines, evolution.requirements(), data);
        }
    }

    private static void abilities(List<Line> lines, PlayerEvolutionData data, String needle) {
        List<Ability> all = new ArrayList<>(AbilityRegistry.all());
        // Abilities are grouped by the enum constant's name in alphabetical order, not by its
        // declaration order, and then by id within each type.
        all.sort(Comparator.comparing((Ability a) -> a.type().name()).thenComparing(Ability::id));
        String type = "";
        for (Ability ability : all) {
            Component name = Component.translatable(ability.nameKey());
            if (!matches(needle, name)) continue;
            if (!ability.type().name().equals(type)) {
                type = ability.type().name();
                // The heading key comes from the type's name in lower case; a type named X gives
                // "evolution.ability_type.x".
                lines.add(new Line(Component.translatable("evolution.ability_type." + type.toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.GOLD), false));
            }
            // Ownership here comes from hasGranted, not from a has-ability check like the other
            // sections use.
            boolean owned = data.hasGranted(ability.id());
            lines.add(new Line(Component.literal(owned ? "✔ " : "· ").append(name).withColor(colour(owned)), false));
            lines.add(new Line(Component.translatable(ability.descriptionKey()).withStyle(ChatFormatting.GRAY), true));
            appendRequirements(lines, ability.requirements(), data);
        }
    }

    private static void synergies(List<Line> lines, PlayerEvolutionData data, String needle) {
        // Synergies keep the registry's own iteration order and get no group headings.
        for (Synergy synergy : SynergyRegistry.all()) {
            Component name = Component.translatable(synergy.nameKey());
            if (!matches(needle, name)) continue;
            boolean owned = data.synergies().contains(synergy.id());
            lines.add(new Line(Component.literal(owned ? "✔ " : "· ").append(name).withColor(colour(owned)), false));
            lines.add(new Line(Component.translatable(synergy.descriptionKey()).withStyle(ChatFormatting.GRAY), true));
            appendRequirements(lines, synergy.requirements(), data);
        }
    }

    private static void mutations(List<Line> lines, PlayerEvolutionData data, String needle) {
        // The sort below calls ordinal() on every kind, so no kind is null and the first matching
        // mutation always prints a heading.
        Mutation.Kind kind = null;
        List<Mutation> all = new ArrayList<>(MutationRegistry.all());
        // Sorting by ordinal puts kinds in their enum declaration order, unlike abilities, which
        // are ordered alphabetically.
        all.sort(Comparator.comparing((Mutation m) -> m.kind().ordinal()).thenComparing(Mutation::id));
        for (Mutation mutation : all) {
            Component name = Component.translatable(mutation.nameKey());
            if (!matches(needle, name)) continue;
            if (mutation.kind() != kind) {
                kind = mutation.kind();
                lines.add(new Line(Component.translatable("evolution.mutation_kind." + kind.name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.GOLD), false));
            }
            boolean owned = data.hasMutation(mutation.id());
            lines.add(new Line(Component.literal(owned ? "✔ " : "· ").append(name).withColor(colour(owned)), false));
            lines.add(new Line(Component.translatable(mutation.descriptionKey()).withStyle(ChatFormatting.GRAY), true));
        }
    }

    private static void appendRequirements(List<Line> lines, List<StatRequirement> requirements, PlayerEvolutionData data) {
        if (requirements.isEmpty()) return;
        for (StatRequirement requirement : requirements) {
            // Both values are cast to int, which truncates them: a stat of 12.8 against a
            // threshold of 10.0 shows as 12 and 10 and is coloured green because 12 >= 10.
            int have = (int) data.get(requirement.stat());
            int need = (int) requirement.threshold();
            lines.add(new Line(Component.translatable("evolution.codex.requirement", Component.translatable(requirement.stat().translationKey()), have, need)
                    .withStyle(have >= need ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_GRAY), true));
        }
    }
}
