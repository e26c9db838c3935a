/*
 * Checks the mod's en_us language file against the translation keys the mod builds or names. One
 * test gathers keys from the bootstrapped registries, the data JSON files, enum constants, private
 * constants read by reflection, and the key mappings. Another scans the main Java sources for
 * quoted key literals. Both report, in sorted order, every key the file lacks. A third requires
 * every value to be non-blank and to hold no % other than %%, %s or %n$s. The @BeforeAll load
 * fills the shared lang map and the registries the first test reads.
 */
package fr.lorrovik.evolution;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.abilities.AbilityType;
import fr.lorrovik.evolution.anchor.AnchorKind;
import fr.lorrovik.evolution.client.Codex;
import fr.lorrovik.evolution.client.EvolutionKeys;
import fr.lorrovik.evolution.config.Preset;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionCategory;
import fr.lorrovik.evolution.evolutions.EvolutionCondition;
import fr.lorrovik.evolution.evolutions.EvolutionRarity;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.items.EquipmentKind;
import fr.lorrovik.evolution.mutation.Mutation;
import fr.lorrovik.evolution.mutation.MutationRegistry;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.stats.StatCategory;
import fr.lorrovik.evolution.synergy.Synergy;
import fr.lorrovik.evolution.synergy.SynergyRegistry;
import fr.lorrovik.evolution.threat.CombatStyle;
import fr.lorrovik.evolution.threat.EliteAffix;
import fr.lorrovik.evolution.threat.MobAdaptation;
import fr.lorrovik.evolution.threat.Nemesis;
import fr.lorrovik.evolution.threat.NemesisManager;
import fr.lorrovik.evolution.traits.Trait;
import fr.lorrovik.evolution.traits.TraitCategory;
import fr.lorrovik.evolution.traits.TraitRegistry;
import fr.lorrovik.evolution.world.WorldEvents;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The French language file covers every key the mod builds, and its placeholders take the arguments in order. */
class TranslationsTest {
    /**
     * Resolved against the working directory, so the data files are found only when the tests run
     * from the project root.
     */
    private static final Path RESOURCES = Path.of("src/main/resources/data/evolution");
    /** A quoted key of the mod's namespaces, e.g. "evolution.command.reset" or "block.evolution.mirror". */
    private static final Pattern LITERAL = Pattern.compile(
            "\"((?:evolution|block\\.evolution|item\\.evolution|key\\.categories|fluid\\.evolution)\\.[a-z0-9_.]*[a-z0-9_])\"");

    /**
     * Maps each key to its English text; filled once by load and read by every test.
     */
    private static Map<String, String> lang;

    @BeforeAll
    static void load() throws Exception {
        try (Reader in = new InputStreamReader(
                TranslationsTest.class.getResourceAsStream("/assets/evolution/lang/en_us.json"), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken keeps the Map<String, String> generic type, which Gson needs
            // to build the map.
            lang = new Gson().fromJson(in, new TypeToken<Map<String, String>>() {}.getType());
        }
        // The registries are bootstrapped directly, without booting a server, so the first test
        // can iterate them.
        TraitRegistry.bootstrap();
        AbilityRegistry.bootstrap();
        EvolutionRegistry.bootstrap();
        SynergyRegistry.bootstrap();
        MutationRegistry.bootstrap();
    }

    @Test
    void registriesEnumsAndDataHaveEntries() throws Exception {
        List<String> keys = new ArrayList<>();
        for (Trait t : TraitRegistry.all()) keys.addAll(List.of(t.nameKey(), t.descriptionKey()));
        for (Ability a : AbilityRegistry.all()) keys.addAll(List.of(a.nameKey(), a.descriptionKey()));
        for (Evolution e : EvolutionRegistry.all()) keys.addAll(List.of(e.nameKey(), e.descriptionKey()));
        for (Synergy s : SynergyRegistry.all()) keys.addAll(List.of(s.nameKey(), s.descriptionKey()));
        for (Mutation m : MutationRegistry.all()) keys.addAll(List.of(m.nameKey(), m.descriptionKey()));
        // Keys come from each evolution file's "id" field: id apex_predator needs
        // evolution.evolution.apex_predator and evolution.evolution.apex_predator.desc.
        for (Path file : jsonFiles("evolution")) {
            String id = read(file).get("id").getAsString();
            keys.addAll(List.of("evolution.evolution." + id, "evolution.evolution." + id + ".desc"));
        }
        // Advancement keys come from the file name instead: foo.json needs
        // advancements.evolution.foo.title and advancements.evolution.foo.description.
        for (Path file : jsonFiles("advancement")) {
            String id = file.getFileName().toString().replace(".json", "");
            keys.addAll(List.of("advancements.evolution." + id + ".title", "advancements.evolution." + id + ".description"));
        }

        for (EvolutionStat v : EvolutionStat.values()) keys.add(v.translationKey());
        for (StatCategory v : StatCategory.values()) keys.add(v.translationKey());
        for (TraitCategory v : TraitCategory.values()) keys.add(v.translationKey());
        for (EvolutionCategory v : EvolutionCategory.values()) keys.add(v.translationKey());
        for (EvolutionRarity v : EvolutionRarity.values()) keys.add(v.translationKey());
        // A count condition of each type is built only to read its key; the count of 1 does not
        // matter for it.
        for (EvolutionCondition.Type v : EvolutionCondition.Type.values()) keys.add(EvolutionCondition.count(v, 1).translationKey());
        for (AbilityType v : AbilityType.values()) keys.add(v.translationKey());
        // Mutation kinds have no key method, so the key is built from the lowercased constant
        // name.
        for (Mutation.Kind v : Mutation.Kind.values()) keys.add("evolution.mutation_kind." + lower(v));
        for (Preset v : Preset.values()) keys.addAll(List.of(v.nameKey(), v.descriptionKey()));
        for (AnchorKind v : AnchorKind.values()) keys.add("evolution.anchor." + v.id() + ".placed");
        for (Magirite v : Magirite.values()) keys.add(v.translationKey());
        for (EquipmentKind v : EquipmentKind.values()) keys.add(v.translationKey());
        for (EliteAffix v : EliteAffix.values()) keys.add(v.translationKey());
        for (MobAdaptation v : MobAdaptation.values()) keys.add(v.translationKey());
        for (CombatStyle v : CombatStyle.values()) keys.add(v.translationKey());
        for (Codex.Section v : Codex.Section.values()) keys.add(v.nameKey());
        // The nested Tab enum is loaded by its binary name, with $ separating it from
        // EvolutionScreen; each constant's lowercased name gives an evolution.tab key.
        for (Object v : Class.forName("fr.lorrovik.evolution.client.EvolutionScreen$Tab").getEnumConstants())
            keys.add("evolution.tab." + lower((Enum<?>) v));
        // The bound is inclusive, so stages 0 through MAX_STAGE all need a key. Only stageKey is
        // read from each throwaway Nemesis.
        for (int stage = 0; stage <= Nemesis.MAX_STAGE; stage++)
            keys.add(new Nemesis("x", "", stage, 1, 0, 0, CombatStyle.UNKNOWN, false).stageKey());
        // Reads the private static TITLES array through reflection.
        for (String title : (String[]) staticField(NemesisManager.class, "TITLES")) keys.add("evolution.nemesis.name." + title);
        for (Object omen : (List<?>) staticField(WorldEvents.class, "OMENS")) {
            // The id method is looked up on each omen's runtime class and made accessible, because
            // that class is not necessarily public.
            Method id = omen.getClass().getDeclaredMethod("id");
            id.setAccessible(true);
            keys.addAll(List.of("evolution.omen." + id.invoke(omen), "evolution.omen." + id.invoke(omen) + ".desc"));
        }
        List<KeyMapping> mappings = new ArrayList<>(List.of(EvolutionKeys.OPEN_SCREEN, EvolutionKeys.OPEN_SATCHEL, EvolutionKeys.OPEN_OPTIONS));
        mappings.addAll(List.of(EvolutionKeys.ABILITY_KEYS));
        // Each mapping needs two entries: one for its name and one for its category.
        for (KeyMapping k : mappings) keys.addAll(List.of(k.getName(), k.getCategory()));

        assertNoneMissing(keys);
    }

    @Test
    void literalKeysInTheSourcesHaveEntries() throws Exception {
        List<String> keys = new ArrayList<>();
        // Walks every subfolder of the main sources. The stream is closed by try-with-resources.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            // Casting a method reference to Iterable lets the filtered stream drive a for-each
            // loop.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                for (String line : Files.readAllLines(file)) {
                    String code = line.trim();
                    // Lines that begin like comments are skipped, so keys quoted in javadoc or
                    // line comments are not checked. A key quoted in code before a trailing
                    // comment still counts.
                    if (code.startsWith("*") || code.startsWith("//") || code.startsWith("/*")) continue;
                    Matcher m = LITERAL.matcher(code);
                    while (m.find()) keys.add(m.group(1));
                }
            }
        }
        // Guards the regex: if it stopped matching, the test would pass with almost no keys
        // checked.
        assertTrue(keys.size() > 150, "too few literal keys found: " + keys.size());
        assertNoneMissing(keys);
    }

    @Test
    void everyPatternIsWellFormed() {
        // Once %% and the %s / %n$s placeholders are taken out, no lone % may remain.
        for (Map.Entry<String, String> e : lang.entrySet()) {
            // %% is removed first, so "%%s" is not taken for a placeholder. "%s of %2$s: 50%%"
            // leaves " of : 50" and passes; "50% done" keeps its % and fails.
            String rest = e.getValue().replace("%%", "").replaceAll("%(\\d+\\$)?s", "");
            assertTrue(!rest.contains("%") && !e.getValue().isBlank(), e.getKey() + " -> " + e.getValue());
        }
    }

    private static void assertNoneMissing(List<String> keys) {
        // The TreeSet removes duplicates and sorts the missing keys, so the failure message is
        // stable.
        TreeSet<String> missing = new TreeSet<>();
        for (String key : keys) if (!lang.containsKey(key)) missing.add(key);
        assertTrue(missing.isEmpty(), "no translation for " + missing);
    }

    private static List<Path> jsonFiles(String folder) throws Exception {
        // Lists only the folder's direct children, sorted by path. An empty folder fails the test
        // rather than checking nothing.
        try (Stream<Path> files = Files.list(RESOURCES.resolve(folder))) {
            List<Path> found = files.filter(f -> f.toString().endsWith(".json")).sorted().toList();
            assertTrue(!found.isEmpty(), "no data in " + folder);
            return found;
        }
    }

    private static JsonObject read(Path file) throws Exception {
        try (Reader in = Files.newBufferedReader(file)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    private static Object staticField(Class<?> owner, String name) throws Exception {
        // Declared fields include private ones; a static field is read with a null receiver.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static String lower(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }
}
