/*
 * Runs /evolution subcommands through the server's dispatcher and compares the chat lines each
 * player receives. op() builds an operator source through Start.source, while
 * refusalsAndSuggestions also uses a source of permission level 0. Tests that change shared config
 * switch the profiler back off or write the preset file back afterwards, since the same server and
 * config files are used across tests.
 */
package fr.lorrovik.evolution.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.MagiriteBlocks;
import fr.lorrovik.evolution.content.MagiriteGear;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.items.ItemLevelManager;
import fr.lorrovik.evolution.perf.Profiler;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.traits.TraitRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import standin.Start;

/** /evolution typed through the server's dispatcher, as an operator and as a player of permission level 0. */
class EvolutionCommandTest {
    private final MinecraftServer server = TestHost.server();

    /** Runs the line from the source and gives back the texts its player was sent meanwhile. */
    private static List<String> run(CommandSourceStack source, String line) throws Exception {
        ServerPlayer player = source.getPlayerOrException();
        int before = player.receivedMessages().size();
        source.getServer().getCommands().performPrefixedCommand(source, line);
        return player.receivedMessages().subList(before, player.receivedMessages().size()).stream()
                .map(Component::getString).collect(Collectors.toList());
    }

    private List<String> op(ServerPlayer player, String line) throws Exception {
        return run(Start.source(server, player), line);
    }

    private static String t(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    private List<String> suggest(CommandSourceStack source, String line) {
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        // join() waits for the suggestions to be computed, and only their texts are kept, in the
        // order given.
        return dispatcher.getCompletionSuggestions(dispatcher.parse(line, source)).join().getList().stream()
                .map(Suggestion::getText).collect(Collectors.toList());
    }

    @Test
    void consultation() throws Exception {
        ServerPlayer player = TestHost.join();
        // A green magirite ore five blocks below the player is what the ore scan is expected to
        // count once.
        server.overworld().setBlock(player.blockPosition().below(5),
                MagiriteBlocks.ORES.get(Magirite.GREEN).get().defaultBlockState(), 3);
        TestHost.tick(20);

        PlayerEvolutionData data = EvolutionData.of(player);
        // The info line is checked with the arguments human, the global level, 0, the evolution
        // count and the biome count, and the synergies line with "-".
        assertEquals(List.of(t("evolution.command.info", t("evolution.evolution.human"), data.globalLevel(), 0,
                data.evolutions().size(), data.visitedBiomes().size()), t("evolution.command.info_synergies", "-")),
                op(player, "/evolution info"));
        assertEquals(t("evolution.command.stats_header"), op(player, "/evolution stats").get(0));
        assertEquals(t("evolution.command.traits_header", 0, TraitRegistry.all().size()),
                op(player, "/evolution traits").get(0));
        List<String> evolutions = op(player, "/evolution evolutions");
        assertTrue(evolutions.contains(" [x] " + t("evolution.evolution.human")), evolutions.toString());
        List<String> abilities = op(player, "/evolution abilities");
        assertEquals(t("evolution.command.abilities_header"), abilities.get(0));
        // The abilities list is one header plus one line per registered ability.
        assertEquals(AbilityRegistry.all().size() + 1, abilities.size());
        List<String> ore = op(player, "/evolution ore");
        assertTrue(ore.contains(" - " + t("block.evolution.green_magirite_ore") + " : 1"), ore.toString());
        assertEquals(t("evolution.command.ore_ok"), ore.get(ore.size() - 1));
    }

    @Test
    void perfWithProfilerOffAndOn() throws Exception {
        ServerPlayer player = TestHost.join();
        Config.ENABLE_PROFILER.set(false);
        assertEquals(List.of(t("evolution.command.perf_disabled")), op(player, "/evolution perf"));

        Config.ENABLE_PROFILER.set(true);
        // 40 ticks with the profiler on record timings for the report; the " appels " label is
        // matched literally.
        TestHost.tick(40);
        List<String> perf = op(player, "/evolution perf");
        assertEquals(t("evolution.command.perf_header", server.getPlayerCount()), perf.get(0));
        assertTrue(perf.stream().anyMatch(line -> line.startsWith(" evaluate ") && line.contains(" appels ")), perf.toString());
        List<String> reset = op(player, "/evolution perf reset");
        assertEquals(t("evolution.command.perf_reset"), reset.get(reset.size() - 1));
        assertTrue(Profiler.snapshot().isEmpty());
        assertEquals(List.of(t("evolution.command.perf_empty")), op(player, "/evolution perf"));
        // The profiler is turned back off at the end of the test.
        Config.ENABLE_PROFILER.set(false);
    }

    @Test
    void presetAppliesSavesAndReevaluatesEveryone() throws Exception {
        ServerPlayer admin = TestHost.join();
        ServerPlayer other = TestHost.join();
        Path file = Path.of("config", "evolution-common.toml");
        // The config file is saved as bytes so the finally block can write it back unchanged.
        byte[] saved = Files.readAllBytes(file);
        try {
            // Without a name, the preset command answers with four lines.
            assertEquals(4, op(admin, "/evolution preset").size());
            op(admin, "/evolution preset balanced");
            assertEquals(12.0, other.getMaxHealth());

            List<String> said = op(admin, "/evolution preset gentle");
            assertEquals(List.of(t("evolution.command.preset_applied", t("evolution.preset.gentle")),
                    t("evolution.command.preset_note")), said);
            assertEquals(70.0, Config.STAT_XP_SCALE.get());
            assertTrue(Files.readString(file).contains("xpScale = 70.0"));
            // The other player's maximum health goes from 12 under balanced to 20 under gentle.
            assertEquals(20.0, other.getMaxHealth(), "the other online player is re-evaluated");
            String echo = other.receivedMessages().get(other.receivedMessages().size() - 1).getString();
            // The other player receives the admin's first line wrapped as "[name: line]".
            assertEquals("[" + admin.getName().getString() + ": " + said.get(0) + "]", echo);

            // An unknown preset name gives a single message naming it.
            assertEquals(List.of(t("evolution.command.preset_unknown", "harsh")), op(admin, "/evolution preset harsh"));
        } finally {
            Files.write(file, saved);
        }
    }

    @Test
    void itemLevel() throws Exception {
        ServerPlayer player = TestHost.join();
        // With an empty hand, the item command only reports that the item cannot be levelled.
        assertEquals(List.of(t("evolution.command.item_not_levelable")), op(player, "/evolution item"));
        ItemStack pickaxe = new ItemStack(MagiriteGear.PICKAXES.get(Magirite.WHITE).get());
        player.setItemInHand(InteractionHand.MAIN_HAND, pickaxe);
        assertTrue(op(player, "/evolution item").get(0).contains(" 0 / "));
        op(player, "/evolution item setlevel 3");
        assertEquals(3, ItemLevelManager.get(pickaxe).level());
        // Setting the item level to 3 also makes the pickaxe unbreakable.
        assertTrue(pickaxe.has(DataComponents.UNBREAKABLE));
    }

    @Test
    void administration() throws Exception {
        ServerPlayer player = TestHost.join();
        PlayerEvolutionData data = EvolutionData.of(player);
        op(player, "/evolution addxp mining 500");
        assertTrue(data.get(EvolutionStat.MINING) >= 1, "500 XP gives levels");
        // The level is formatted literally as "niv. 10".
        assertEquals(List.of(t("evolution.command.stat_changed", t(EvolutionStat.MINING.translationKey()), "niv. 10")),
                op(player, "/evolution set mining 10"));
        assertEquals(10, data.get(EvolutionStat.MINING));
        op(player, "/evolution unlock apex_predator");
        assertTrue(data.hasEvolution("apex_predator"));
        op(player, "/evolution reset");
        assertEquals(0, data.get(EvolutionStat.MINING));
        assertFalse(data.hasEvolution("apex_predator"));
    }

    @Test
    void refusalsAndSuggestions() throws Exception {
        ServerPlayer player = TestHost.join();
        PlayerEvolutionData data = EvolutionData.of(player);
        // A source of permission level 0 for the same player.
        CommandSourceStack plain = new CommandSourceStack(server, player, 0);
        for (String line : List.of("/evolution set mining 5", "/evolution addxp mining 5", "/evolution unlock apex_predator",
                "/evolution reset", "/evolution perf", "/evolution preset gentle", "/evolution item setlevel 2")) {
            List<String> said = run(plain, line);
            assertEquals(1, said.size(), line);
            // Each restricted subcommand fails at parsing, with the dispatcher's "Unknown or
            // incorrect argument" message.
            assertTrue(said.get(0).startsWith("Unknown or incorrect argument"), said.toString());
        }
        // info stays open at level 0 and prints its two lines.
        assertEquals(2, run(plain, "/evolution info").size());
        // At level 0 only prestige is suggested for "pre".
        assertEquals(List.of("prestige"), suggest(plain, "evolution pre"));

        ServerPlayer admin = TestHost.join();
        // A negative level is rejected by the argument's minimum of 0 before the command runs.
        assertTrue(op(admin, "/evolution set mining -1").get(0).contains("less than 0"));
        assertTrue(op(admin, "/evolution set mining abc").get(0).startsWith("Invalid number 'abc'"));
        assertTrue(op(admin, "/evolution item setlevel -2").get(0).contains("less than 0"));
        assertEquals(List.of(t("evolution.command.unknown_stat", "foo")), op(admin, "/evolution set foo 3"));
        assertEquals(List.of(t("evolution.command.unknown_stat", "foo")), op(admin, "/evolution prestige foo"));
        assertEquals(List.of(t("evolution.command.unknown_evolution", "nope")), op(admin, "/evolution unlock nope"));
        assertTrue(op(admin, "/evolution").get(0).startsWith("Incomplete command"));
        assertTrue(op(admin, "/evolution info extra").get(0).startsWith("Unknown or incorrect argument 'extra'"));
        // None of the failed commands changed the admin's mining level.
        assertEquals(0, EvolutionData.of(admin).get(EvolutionStat.MINING));

        CommandSourceStack source = Start.source(server, admin);
        assertEquals(List.of("prestige", "preset"), suggest(source, "evolution pre"));
        assertEquals(List.of("mining"), suggest(source, "evolution addxp mini"));
        // The preset names are suggested in this order.
        assertEquals(List.of("gentle", "balanced", "demanding"), suggest(source, "evolution preset "));
        assertTrue(suggest(source, "evolution unlock apex").contains("apex_predator"));
    }
}
