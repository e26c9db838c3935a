/*
 * Registers the /evolution command tree with the server dispatcher and implements each subcommand
 * as a private static handler that returns 1 on success and 0 on a refused request. Read-only
 * handlers fetch the caller's evolution data through EvolutionData.of and print translated chat
 * lines. Handlers that change that data follow the same order: change it, then re-run
 * PlayerEvolutionManager.evaluate, and in most cases push it to the client with
 * EvolutionNetwork.sync. Preset, item-level, profiler and admin subcommands need permission level
 * 2; the listing, prestige and ascend subcommands do not.
 */
package fr.lorrovik.evolution.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.config.Preset;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.MagiriteBlocks;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionManager;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.items.EquipmentKind;
import fr.lorrovik.evolution.items.ItemLevel;
import fr.lorrovik.evolution.items.ItemLevelManager;
import fr.lorrovik.evolution.network.EvolutionNetwork;
import fr.lorrovik.evolution.perf.Profiler;
import fr.lorrovik.evolution.player.PlayerEvolutionManager;
import fr.lorrovik.evolution.progress.Legacy;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.synergy.Synergy;
import fr.lorrovik.evolution.synergy.SynergyRegistry;
import fr.lorrovik.evolution.traits.BonusManager;
import fr.lorrovik.evolution.traits.Trait;
import fr.lorrovik.evolution.traits.TraitRegistry;

import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * /evolution — consultation (stats, traits, évolutions, capacités, infos) et outils d'administration.
 */
@EventBusSubscriber(modid = "evolution")
public final class EvolutionCommand {

    /**
     * The class only holds static handlers; the event bus calls register directly.
     */
    private EvolutionCommand() {
    }

    /**
     * Suggestions are only tab-completion hints; Brigadier still accepts any single word, so each
     * handler validates the id itself with EvolutionStat.byId.
     */
    private static final SuggestionProvider<CommandSourceStack> STAT_SUGGESTIONS =
            (context, builder) -> SharedSuggestionProvider.suggest(
                    Stream.of(EvolutionStat.values()).map(EvolutionStat::id), builder);

    /**
     * The lambda reads EvolutionRegistry.all() each time suggestions are asked for, so the list
     * reflects the registry as it stands then.
     */
    private static final SuggestionProvider<CommandSourceStack> EVOLUTION_SUGGESTIONS =
            (context, builder) -> SharedSuggestionProvider.suggest(
                    EvolutionRegistry.all().stream().map(Evolution::id), builder);

    /**
     * Preset ids are suggested the same way; applyPreset still checks the typed name with
     * Preset.byId.
     */
    private static final SuggestionProvider<CommandSourceStack> PRESET_SUGGESTIONS =
            (context, builder) -> SharedSuggestionProvider.suggest(
                    Stream.of(Preset.values()).map(Preset::id), builder);

    /**
     * Runs once for each RegisterCommandsEvent and builds the whole literal tree in one register
     * call.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // A requires(...) predicate hides the whole branch below it from sources without
        // permission 2. Under item, only setlevel carries it, so any player can read an item's
        // level. The level argument is bounded to 0 or more and set's value to 0.0 or more, but
        // addxp's amount has no bound and may be negative.
        event.getDispatcher().register(Commands.literal("evolution")
                // --- Consultation : accessible à tous
                .then(Commands.literal("stats")
                        .executes(context -> stats(context.getSource())))
                .then(Commands.literal("traits")
                        .executes(context -> traits(context.getSource())))
                .then(Commands.literal("evolutions")
                        .executes(context -> evolutions(context.getSource())))
                .then(Commands.literal("abilities")
                        .executes(context -> abilities(context.getSource())))
                .then(Commands.literal("info")
                        .executes(context -> info(context.getSource())))
                .then(Commands.literal("ore")
                        .executes(context -> ore(context.getSource())))
                // --- Diagnostic : coût CPU des calculs du mod (réservé aux opérateurs)
                .then(Commands.literal("perf")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> perf(context.getSource(), false))
                        .then(Commands.literal("reset")
                                .executes(context -> perf(context.getSource(), true))))
                // --- Mode « joueur ascendant » : prestige et Ascension
                .then(Commands.literal("prestige")
                        .executes(context -> listPrestige(context.getSource()))
                        .then(Commands.argument("stat", StringArgumentType.word())
                                .suggests(STAT_SUGGESTIONS)
                                .executes(context -> doPrestige(context.getSource(),
                                        StringArgumentType.getString(context, "stat")))))
                // Ascension demande une confirmation explicite.
                .then(Commands.literal("ascend")
                        .executes(context -> ascend(context.getSource(), false))
                        .then(Commands.literal("confirm")
                                .executes(context -> ascend(context.getSource(), true))))
                // --- Réglages : préréglages d'équilibrage
                // Applique un réglage prêt à l'emploi
                .then(Commands.literal("preset")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> listPresets(context.getSource()))
                        .then(Commands.argument("name", StringArgumentType.word())
                                .suggests(PRESET_SUGGESTIONS)
                                .executes(context -> applyPreset(context.getSource(),
                                        StringArgumentType.getString(context, "name")))))
                // --- Niveau de l'outil ou de l'arme en main
                .then(Commands.literal("item")
                        .executes(context -> itemInfo(context.getSource()))
                        .then(Commands.literal("setlevel")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("level", IntegerArgumentType.integer(0))
                                        .executes(context -> setItemLevel(context.getSource(),
                                                IntegerArgumentType.getInteger(context, "level"))))))
                // --- Administration
                .then(Commands.literal("addxp")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("stat", StringArgumentType.word())
                                .suggests(STAT_SUGGESTIONS)
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg())
                                        .executes(context -> addXp(context.getSource(),
                                                StringArgumentType.getString(context, "stat"),
                                                DoubleArgumentType.getDouble(context, "amount"))))))
                .then(Commands.literal("set")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("stat", StringArgumentType.word())
                                .suggests(STAT_SUGGESTIONS)
                                .then(Commands.argument("value", DoubleArgumentType.doubleArg(0))
                                        .executes(context -> setStat(context.getSource(),
                                                StringArgumentType.getString(context, "stat"),
                                                DoubleArgumentType.getDouble(context, "value"))))))
                .then(Commands.literal("unlock")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("evolution", StringArgumentType.word())
                                .suggests(EVOLUTION_SUGGESTIONS)
                                .executes(context -> unlock(context.getSource(),
                                        StringArgumentType.getString(context, "evolution")))))
                .then(Commands.literal("reset")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> reset(context.getSource()))));
    }

    // --- Consultation -------------------------------------------------------------

    private static int stats(CommandSourceStack source) throws CommandSyntaxException {
        // Throws CommandSyntaxException when the source is not a player, such as the server
        // console; Brigadier reports that to the source as a command error.
        ServerPlayer player = source.getPlayerOrException();
        PlayerEvolutionData data = EvolutionData.of(player);

        source.sendSuccess(() -> Component.translatable("evolution.command.stats_header")
                .withStyle(ChatFormatting.GOLD), false);
        for (EvolutionStat stat : EvolutionStat.values()) {
            // The stat value is truncated to an int level, so 3.9 displays as level 3.
            int level = (int) data.get(stat);
            double xp = data.statXp(stat);
            // A stat is listed only if it has a level or at least one whole point of XP. For
            // example, level 0 with 0.6 XP is hidden, while level 0 with 1.0 XP is shown.
            if (level == 0 && xp < 1.0) {
                continue; // seules les stats développées sont affichées
            }
            // The progress fraction uses the truncated current XP over
            // Progression.xpForLevel(level) for the displayed level, giving a line such as "niv. 3
            // (12/40)".
            source.sendSuccess(() -> Component.literal(" - ")
                    .append(Component.translatable(stat.translationKey()))
                    .append(Component.literal("  niv. " + level + "  ("
                            + (int) xp + "/" + (int) Progression.xpForLevel(level) + ")"))
                    .withStyle(stat.category().color()), false);
        }
        // The success count is 1 even when every stat was skipped and only the header was sent.
        return 1;
    }

    private static int traits(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PlayerEvolutionData data = EvolutionData.of(player);

        // The header compares the number of owned trait ids with the size of the registry.
        source.sendSuccess(() -> Component.translatable("evolution.command.traits_header",
                data.traits().size(), TraitRegistry.all().size()).withStyle(ChatFormatting.GOLD), false);
        for (String id : data.traits()) {
            Trait trait = TraitRegistry.get(id);
            // An owned id with no registry entry is skipped silently, yet it is still counted in
            // the header total above.
            if (trait == null) {
                continue;
            }
            source.sendSuccess(() -> Component.literal(" - ")
                    .append(Component.translatable(trait.nameKey()))
                    .withStyle(trait.category().color()), false);
        }
        return 1;
    }

    private static int evolutions(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PlayerEvolutionData data = EvolutionData.of(player);

        source.sendSuccess(() -> Component.translatable("evolution.command.evolutions_header",
                data.evolutions().size(), EvolutionRegistry.all().size()).withStyle(ChatFormatting.GOLD), false);
        // The loop walks the registry rather than the player's set, so evolutions appear in
        // registry order, and owned ids missing from the registry are not listed.
        for (Evolution evolution : EvolutionRegistry.all()) {
            boolean owned = data.hasEvolution(evolution.id());
            // A secret evolution stays hidden until the player owns it; owned secret ones are
            // listed normally.
            if (!owned && evolution.secret()) {
                continue;
            }
            // The progress fraction is scaled and rounded to a whole percent. For example, 0.437
            // becomes 43.7, which rounds to 44 and displays as "44%". Math.round returns a long,
            // hence the int cast.
            int percent = (int) Math.round(evolution.progress(data) * 100);
            // Owned entries get the [x] mark and no percentage.
            source.sendSuccess(() -> Component.literal(owned ? " [x] " : " [ ] ")
                    .append(Component.translatable(evolution.nameKey()))
                    .append(Component.literal(owned ? "" : "  " + percent + "%"))
                    .withStyle(owned ? ChatFormatting.GREEN : ChatFormatting.GRAY), false);
        }
        return 1;
    }

    private static int abilities(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PlayerEvolutionData data = EvolutionData.of(player);

        source.sendSuccess(() -> Component.translatable("evolution.command.abilities_header")
                .withStyle(ChatFormatting.GOLD), false);
        for (Ability ability : AbilityRegistry.all()) {
            // Unlock state and slot assignment are read separately; an ability can be unlocked
            // without sitting in a slot.
            boolean unlocked = AbilityManager.isUnlocked(data, ability);
            // indexOf is 0-based and returns -1 when the id is not slotted. The display adds 1, so
            // index 2 shows as "(slot 3)", and -1 adds nothing.
            int slot = data.abilitySlots().indexOf(ability.id());
            source.sendSuccess(() -> Component.literal(unlocked ? " [x] " : " [ ] ")
                    .append(Component.translatable(ability.nameKey()))
                    .append(Component.literal(slot >= 0 ? "  (slot " + (slot + 1) + ")" : ""))
                    .withStyle(unlocked ? ChatFormatting.GREEN : ChatFormatting.GRAY), false);
        }
        return 1;
    }

    private static int info(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PlayerEvolutionData data = EvolutionData.of(player);

        // The translation key is built from the current evolution id, so the id must have a
        // matching "evolution.evolution.<id>" entry in the language file.
        Component evolutionName = Component.translatable("evolution.evolution." + data.currentEvolution());
        source.sendSuccess(() -> Component.translatable("evolution.command.info",
                        evolutionName,
                        data.globalLevel(),
                        data.traits().size(),
                        data.evolutions().size(),
                        data.visitedBiomes().size())
                .withStyle(ChatFormatting.GOLD), false);

        // Synergy names are joined into one plain string, turned into text by getString on the
        // server, and passed as a single argument to the translated line.
        StringBuilder synergies = new StringBuilder();
        for (String id : data.synergies()) {
            Synergy synergy = SynergyRegistry.get(id);
            // Ids with no registry entry are dropped from the list.
            if (synergy == null) {
                continue;
            }
            // A separator is added only before the second and later names, so there is never a
            // leading comma.
            if (synergies.length() > 0) {
                synergies.append(", ");
            }
            synergies.append(Component.translatable(synergy.nameKey()).getString());
        }
        source.sendSuccess(() -> Component.translatable("evolution.command.info_synergies",
                synergies.length() == 0 ? "-" : synergies.toString()).withStyle(ChatFormatting.AQUA), false);
        return 1;
    }

    /**
     * Compte les minerais de magirite dans un rayon de 48 blocs autour du joueur, du bas du
     * monde jusqu'à la couche 140 au plus.
     */
    private static int ore(CommandSourceStack source) throws CommandSyntaxException {
        // The scan is synchronous inside the command, one getBlockState per position. For example,
        // with a bottom of -64 and the cap at 140, there are 205 layers, and 97 × 97 × 205 =
        // 1,928,845 block reads.
        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = player.serverLevel();
        BlockPos centre = player.blockPosition();
        final int rayon = 48;
        // The top is whichever is lower: layer 140, or the last buildable layer. For example, a
        // max build height of 320 gives 140, while a height of 128 gives 127.
        final int hauteurMax = Math.min(level.getMaxBuildHeight() - 1, 140);
        final int hauteurMin = level.getMinBuildHeight();

        // Table des blocs recherchés : relier un bloc à sa magirite est fait une fois pour
        // toutes, pas à chaque échantillon.
        java.util.Map<net.minecraft.world.level.block.Block, Magirite> typeParBloc =
                new java.util.IdentityHashMap<>();
        // An EnumMap iterates in Magirite declaration order. Because every type is seeded with 0,
        // each ore gets a line even when none is found.
        java.util.Map<Magirite, Integer> trouves = new java.util.EnumMap<>(Magirite.class);
        for (Magirite magirite : Magirite.values()) {
            // The block registered for each type is the lookup key; blocks are compared by
            // identity in the IdentityHashMap above.
            typeParBloc.put(MagiriteBlocks.ORES.get(magirite).get(), magirite);
            trouves.put(magirite, 0);
        }

        // One mutable position is reused for every sample instead of allocating a BlockPos for
        // each block.
        BlockPos.MutableBlockPos curseur = new BlockPos.MutableBlockPos();
        // Both bounds are inclusive, so each horizontal axis covers 2 × 48 + 1 = 97 columns
        // centred on the player.
        for (int x = centre.getX() - rayon; x <= centre.getX() + rayon; x++) {
            for (int z = centre.getZ() - rayon; z <= centre.getZ() + rayon; z++) {
                for (int y = hauteurMin; y <= hauteurMax; y++) {
                    curseur.set(x, y, z);
                    // Any block that is not one of the magirite ores maps to null and is ignored.
                    Magirite type = typeParBloc.get(level.getBlockState(curseur).getBlock());
                    if (type != null) {
                        trouves.merge(type, 1, Integer::sum);
                    }
                }
            }
        }

        // The header names the dimension scanned, from its resource location.
        source.sendSuccess(() -> Component.translatable("evolution.command.ore_header",
                level.dimension().location().toString()).withStyle(ChatFormatting.GOLD), false);
        int total = 0;
        // The total is summed while the per-type lines are sent.
        for (java.util.Map.Entry<Magirite, Integer> entree : trouves.entrySet()) {
            total += entree.getValue();
            int nombre = entree.getValue();
            // The block's translation key comes from the enum constant name, lower-cased with
            // Locale.ROOT so the key does not depend on the server's locale. For example, a
            // constant FOO gives "block.evolution.foo_magirite_ore".
            source.sendSuccess(() -> Component.literal(" - ")
                    .append(Component.translatable("block.evolution."
                                    + entree.getKey().name().toLowerCase(java.util.Locale.ROOT) + "_magirite_ore"))
                    .append(Component.literal(" : " + nombre))
                    .withStyle(nombre > 0 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY), false);
        }
        // The total is copied into a final local because the lambda below cannot capture the
        // mutated variable.
        final int resultat = total;
        source.sendSuccess(() -> Component.translatable(resultat > 0 ? "evolution.command.ore_ok"
                        : "evolution.command.ore_none")
                .withStyle(resultat > 0 ? ChatFormatting.GREEN : ChatFormatting.RED), false);
        return 1;
    }

    // --- Réglages -----------------------------------------------------------------

    private static int listPresets(CommandSourceStack source) {
        // Lists every preset with its name and description; nothing is changed.
        source.sendSuccess(() -> Component.translatable("evolution.command.preset_header")
                .withStyle(ChatFormatting.GOLD), false);
        for (Preset preset : Preset.values()) {
            source.sendSuccess(() -> Component.literal(" - ")
                    .append(Component.translatable(preset.nameKey()).withStyle(ChatFormatting.AQUA))
                    .append(Component.literal(" : "))
                    .append(Component.translatable(preset.descriptionKey()).withStyle(ChatFormatting.GRAY)),
                    false);
        }
        return 1;
    }

    private static int applyPreset(CommandSourceStack source, String id) {
        Preset preset = Preset.byId(id);
        // An unknown name is reported with the typed id and returns 0.
        if (preset == null) {
            source.sendFailure(Component.translatable("evolution.command.preset_unknown", id));
            return 0;
        }
        // The preset is applied and saved before anything is broadcast or re-evaluated, so the
        // loop below works with the new settings.
        preset.applyAndSave();
        // The true flag lets the confirmation also go to other operators and the server log; the
        // note that follows passes false and stays private.
        source.sendSuccess(() -> Component.translatable("evolution.command.preset_applied",
                Component.translatable(preset.nameKey())).withStyle(ChatFormatting.GREEN), true);
        source.sendSuccess(() -> Component.translatable("evolution.command.preset_note")
                .withStyle(ChatFormatting.GRAY), false);
        // Réévalue et resynchronise les joueurs connectés pour appliquer le réglage tout de suite.
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            // Each online player is evaluated before the sync, so the client receives the state
            // after re-evaluation.
            PlayerEvolutionManager.evaluate(player, EvolutionData.of(player));
            EvolutionNetwork.sync(player);
        }
        return 1;
    }

    // --- Niveau des outils et armes -----------------------------------------------

    /** /evolution item — niveau et XP de l'outil en main. */
    private static int itemInfo(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = player.getMainHandItem();
        // A null kind means the held stack cannot be levelled; an empty hand ends up here as well
        // if EquipmentKind.of returns null for it.
        EquipmentKind kind = EquipmentKind.of(stack);
        if (kind == null) {
            source.sendFailure(Component.translatable("evolution.command.item_not_levelable"));
            return 0;
        }
        ItemLevel data = ItemLevelManager.get(stack);
        // XP is shown truncated, against ItemLevelManager.xpForNextLevel for the current level.
        source.sendSuccess(() -> Component.translatable("evolution.command.item_info",
                stack.getHoverName(), Component.translatable(kind.translationKey()),
                data.level(), (int) data.xp(), (int) ItemLevelManager.xpForNextLevel(data.level()))
                .withStyle(ChatFormatting.AQUA), false);
        return 1;
    }

    /**
     * /evolution item setlevel &lt;n&gt; — fixe le niveau de l'outil en main et remet son XP à
     * zéro ; dès le niveau 1, l'outil devient incassable. Réservé aux opérateurs.
     */
    private static int setItemLevel(CommandSourceStack source, int level) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = player.getMainHandItem();
        // This path checks with EquipmentKind.canLevel rather than EquipmentKind.of, unlike
        // itemInfo.
        if (!EquipmentKind.canLevel(stack)) {
            source.sendFailure(Component.translatable("evolution.command.item_not_levelable"));
            return 0;
        }
        // The data component is replaced as a whole, so any XP accumulated on the item is dropped.
        // The level is already at least 0 thanks to the argument bound.
        stack.set(EvolutionMod.ITEM_LEVEL.get(), new ItemLevel(level, 0f));
        // At level 0, the item is not made unbreakable.
        if (level >= 1) {
            ItemLevelManager.makeUnbreakable(stack);
        }
        // The confirmation is broadcast to operators, and the stack's display name is shown with
        // the new level.
        source.sendSuccess(() -> Component.translatable("evolution.command.item_level_set",
                stack.getHoverName(), level), true);
        return 1;
    }

    // --- Mode « joueur ascendant » ------------------------------------------------

    /**
     * /evolution prestige — liste les stats avec leur rang de prestige, indique celles qui
     * peuvent être réincarnées, puis l'état de l'Ascension.
     */
    private static int listPrestige(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PlayerEvolutionData data = EvolutionData.of(player);

        // The header shows the summed prestige and the ascension count before any per-stat lines.
        source.sendSuccess(() -> Component.translatable("evolution.command.prestige_header",
                data.totalPrestige(), data.ascensions()).withStyle(ChatFormatting.GOLD), false);

        // Records whether any stat line was sent, so a single "none" line can replace an empty
        // list.
        boolean auMoinsUne = false;
        for (EvolutionStat stat : EvolutionStat.values()) {
            int rang = data.prestigeRank(stat);
            boolean pret = Legacy.canPrestige(data, stat);
            // A stat is listed if it already has a prestige rank or can be prestiged now; all
            // others are skipped.
            if (rang == 0 && !pret) {
                continue;
            }
            auMoinsUne = true;
            // Each line shows the truncated current level over the stat's maximum, then the rank
            // tag and the "ready" tag only when each applies.
            source.sendSuccess(() -> Component.literal(" - ")
                    .append(Component.translatable(stat.translationKey()))
                    .append(Component.literal("  " + (int) data.get(stat) + "/"
                            + (int) data.maxLevel(stat) + "  "))
                    .append(rang > 0
                            ? Component.translatable("evolution.command.prestige_rank", rang)
                            : Component.empty())
                    .append(pret
                            ? Component.translatable("evolution.command.prestige_ready")
                            .withStyle(ChatFormatting.GREEN)
                            : Component.empty()), false);
        }
        if (!auMoinsUne) {
            source.sendSuccess(() -> Component.translatable("evolution.command.prestige_none")
                    .withStyle(ChatFormatting.DARK_GRAY), false);
        }

        // The requirement component is copied because only a MutableComponent offers withStyle.
        // The styled copy is built once, before the lambda.
        Component ascension = Legacy.canAscend(data)
                ? Component.translatable("evolution.command.ascend_ready").withStyle(ChatFormatting.LIGHT_PURPLE)
                : Legacy.ascensionRequirement(data).copy().withStyle(ChatFormatting.DARK_GRAY);
        source.sendSuccess(() -> ascension, false);
        return 1;
    }

    /** /evolution prestige &lt;stat&gt; — réincarne un axe au plafond. */
    private static int doPrestige(CommandSourceStack source, String id) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // The id is resolved first, so an unknown stat is refused before any player data is read.
        EvolutionStat stat = EvolutionStat.byId(id);
        if (stat == null) {
            source.sendFailure(Component.translatable("evolution.command.unknown_stat", id));
            return 0;
        }
        PlayerEvolutionData data = EvolutionData.of(player);
        // Legacy.prestige returns false when it refuses. The message then quotes the stat's
        // maximum level, and nothing is re-evaluated.
        if (!Legacy.prestige(player, data, stat)) {
            source.sendFailure(Component.translatable("evolution.command.prestige_refused",
                    Component.translatable(stat.translationKey()), (int) data.maxLevel(stat)));
            return 0;
        }
        // The player is re-evaluated only after a successful prestige.
        PlayerEvolutionManager.evaluate(player, data);
        return 1;
    }

    /**
     * /evolution ascend — sans « confirm », n'affiche qu'un avertissement ; avec « confirm »,
     * lance l'Ascension.
     */
    private static int ascend(CommandSourceStack source, boolean confirmer) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PlayerEvolutionData data = EvolutionData.of(player);

        // Eligibility is checked before the confirm flag, so an ineligible player gets only the
        // requirement message, even with "confirm".
        if (!Legacy.canAscend(data)) {
            source.sendFailure(Legacy.ascensionRequirement(data));
            return 0;
        }

        // Without "confirm", the handler sends a warning that lists what will be affected, returns
        // 1, and changes nothing.
        if (!confirmer) {
            source.sendSuccess(() -> Component.translatable("evolution.command.ascend_warning",
                    data.globalLevel(), data.traits().size(), data.evolutions().size())
                    .withStyle(ChatFormatting.RED), false);
            source.sendSuccess(() -> Component.translatable("evolution.command.ascend_confirm")
                    .withStyle(ChatFormatting.YELLOW), false);
            return 1;
        }

        // Re-evaluation runs only after the ascension itself has been applied.
        Legacy.ascend(player, data);
        PlayerEvolutionManager.evaluate(player, data);
        return 1;
    }

    // --- Diagnostic ---------------------------------------------------------------

    /**
     * /evolution perf [reset] — détail du coût CPU accumulé par les calculs du mod. La couleur
     * de chaque ligne dépend du pic (max) rapporté à un tick de 50 ms.
     */
    private static int perf(CommandSourceStack source, boolean reinitialiser) {
        // When profiling is off, nothing is printed and 0 is returned.
        if (!Profiler.enabled()) {
            source.sendFailure(Component.translatable("evolution.command.perf_disabled"));
            return 0;
        }
        // Each entry maps a section name to an array read as total nanoseconds, call count and
        // peak nanoseconds, at indices 0, 1 and 2.
        java.util.Map<String, long[]> valeurs = Profiler.snapshot();
        if (valeurs.isEmpty()) {
            source.sendSuccess(() -> Component.translatable("evolution.command.perf_empty")
                    .withStyle(ChatFormatting.DARK_GRAY), false);
            return 1;
        }

        // The player count has a floor of 1 and is used only in the header text.
        int joueurs = Math.max(1, source.getServer().getPlayerCount());
        source.sendSuccess(() -> Component.translatable("evolution.command.perf_header", joueurs)
                .withStyle(ChatFormatting.GOLD), false);

        valeurs.forEach((nom, valeur) -> {
            long totalNs = valeur[0];
            long appels = valeur[1];
            long maxNs = valeur[2];
            // The average is in microseconds, with zero calls yielding 0 instead of a division by
            // zero. For example, 3,000,000 ns over 200 calls gives 3000 µs ÷ 200 = 15.0 µs.
            double moyUs = appels == 0 ? 0 : totalNs / 1000.0 / appels;
            double maxUs = maxNs / 1000.0;
            // The peak is expressed as a percentage of a 50 ms tick, which is 50,000 µs. For
            // example, 2,600,000 ns is 2600 µs, or 5.2%. The line turns red above 5%, yellow above
            // 1%, and gray otherwise.
            double pourcentTick = maxUs / 50_000.0 * 100.0;
            // The fixed-width format aligns name, calls, average and peak into columns in chat.
            source.sendSuccess(() -> Component.literal(
                            String.format(" %-14s %6d appels  moy %7.1f us  max %8.1f us  (%.2f%% d'un tick)",
                                    nom, appels, moyUs, maxUs, pourcentTick))
                    .withStyle(pourcentTick > 5 ? ChatFormatting.RED : pourcentTick > 1
                            ? ChatFormatting.YELLOW : ChatFormatting.GRAY), false);
        });

        // The reset happens after the lines are sent, so the output shows the figures collected
        // before it.
        if (reinitialiser) {
            Profiler.reset();
            source.sendSuccess(() -> Component.translatable("evolution.command.perf_reset")
                    .withStyle(ChatFormatting.DARK_GRAY), false);
        }
        return 1;
    }

    // --- Administration -----------------------------------------------------------

    private static int addXp(CommandSourceStack source, String statId, double amount) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // An unknown stat id is refused before any XP is awarded.
        EvolutionStat stat = EvolutionStat.byId(statId);
        if (stat == null) {
            source.sendFailure(Component.translatable("evolution.command.unknown_stat", statId));
            return 0;
        }
        PlayerEvolutionData data = EvolutionData.of(player);
        // The amount goes straight to Progression.awardRaw, then the player is evaluated and
        // synced, in that order.
        Progression.awardRaw(player, stat, amount);
        PlayerEvolutionManager.evaluate(player, data);
        EvolutionNetwork.sync(player);

        // The message reads data after evaluation, so the level and the XP-for-level denominator
        // are the new ones.
        source.sendSuccess(() -> Component.translatable("evolution.command.stat_changed",
                Component.translatable(stat.translationKey()),
                String.format("niv. %d (%d/%d)", (int) data.get(stat),
                        (int) data.statXp(stat), (int) Progression.xpForLevel((int) data.get(stat)))), true);
        return 1;
    }

    private static int setStat(CommandSourceStack source, String statId, double value) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        EvolutionStat stat = EvolutionStat.byId(statId);
        if (stat == null) {
            source.sendFailure(Component.translatable("evolution.command.unknown_stat", statId));
            return 0;
        }
        PlayerEvolutionData data = EvolutionData.of(player);
        // The raw value is written to the stat directly; the message shows it truncated to an int
        // level.
        data.set(stat, value);
        PlayerEvolutionManager.evaluate(player, data);
        EvolutionNetwork.sync(player);

        source.sendSuccess(() -> Component.translatable("evolution.command.stat_changed",
                Component.translatable(stat.translationKey()),
                String.format("niv. %d", (int) data.get(stat))), true);
        return 1;
    }

    private static int unlock(CommandSourceStack source, String evolutionId) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        Evolution evolution = EvolutionRegistry.get(evolutionId);
        if (evolution == null) {
            source.sendFailure(Component.translatable("evolution.command.unknown_evolution", evolutionId));
            return 0;
        }
        PlayerEvolutionData data = EvolutionData.of(player);
        // Recording the id before updateCurrent lets the current evolution be recomputed with the
        // new unlock, before evaluation and sync.
        data.addEvolution(evolution.id());
        EvolutionManager.updateCurrent(data);
        PlayerEvolutionManager.evaluate(player, data);
        EvolutionNetwork.sync(player);

        source.sendSuccess(() -> Component.translatable("evolution.command.unlocked",
                Component.translatable(evolution.nameKey())), true);
        return 1;
    }

    private static int reset(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PlayerEvolutionData data = EvolutionData.of(player);
        // Toggle abilities are disabled while data still holds the state from before the reset.
        fr.lorrovik.evolution.abilities.ToggleAbilities.disableAll(player, data, null);
        // After the data is wiped, the bonuses are cleared. Evaluation and sync then rebuild the
        // player and the client from the empty state.
        data.reset();
        BonusManager.clear(player);
        PlayerEvolutionManager.evaluate(player, data);
        EvolutionNetwork.sync(player);

        // The red confirmation is broadcast to operators because the reset cannot be undone from
        // this command.
        source.sendSuccess(() -> Component.translatable("evolution.command.reset")
                .withStyle(ChatFormatting.RED), true);
        return 1;
    }
}
