/*
 * Runs in-world game tests for the mod's RPG logic, each on the shared platform template. Most
 * tests either build a detached PlayerEvolutionData or create a real survival player through
 * survivalPlayer and read its attached data with EvolutionData.of. They then drive the codec,
 * level curves, altar losses, traits, evolutions, mana, tree felling, hunger, prestige, ascension,
 * putrid corruption, join setup, mob threat data and index bounds through their public entry
 * points. Every failed expectation goes through check or assertEquals, which call helper.fail;
 * each test ends with helper.succeed once all its checks pass.
 */
package fr.lorrovik.evolution.gametest;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.altar.LevelTransfer;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionManager;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.feature.TreeFeller;
import fr.lorrovik.evolution.inventory.ExtraInventory;
import fr.lorrovik.evolution.inventory.ExtraInventoryContainer;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.moon.MoonGift;
import fr.lorrovik.evolution.player.PlayerEvolutionManager;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.threat.MobAdaptation;
import fr.lorrovik.evolution.threat.MobThreatData;
import fr.lorrovik.evolution.traits.Trait;
import fr.lorrovik.evolution.traits.TraitManager;
import fr.lorrovik.evolution.traits.TraitRegistry;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Tests de jeu : la logique RPG contre un vrai monde Minecraft dans une plateforme de test. */
@GameTestHolder("evolution")
@PrefixGameTestTemplate(false)
public final class EvolutionGameTests {

    /**
     * Template name used by every test; PrefixGameTestTemplate(false) makes the framework use it
     * as written instead of prefixing it with the class name.
     */
    private static final String PLATFORM = "platform";

    /** Construit un vrai {@link ServerPlayer} en survie, place sur le serveur de test. */
    private static ServerPlayer survivalPlayer(GameTestHelper helper) {
        // All players live in the test's own level, so the blocks a test places and the player it
        // creates share one world.
        ServerLevel level = helper.getLevel();
        // A random UUID per call gives each player its own profile, which lets
        // playersDoNotShareState create two distinct players in one test.
        var cookie = net.minecraft.server.network.CommonListenerCookie.createInitial(
                new com.mojang.authlib.GameProfile(UUID.randomUUID(), "evolution-test"), false);
        // The anonymous subclass forces isSpectator and isCreative to false, so code that checks
        // game mode treats the player as survival whatever the server default is.
        ServerPlayer player = new ServerPlayer(level.getServer(), level, cookie.gameProfile(), cookie.clientInformation()) {
            @Override public boolean isSpectator() { return false; }
            @Override public boolean isCreative() { return false; }
        };
        // Un canal factice porte la connexion pour que le joueur soit reellement place dans la partie.
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        // Constructing the channel with the connection as its handler binds the two, so the
        // channel object itself does not need to be kept.
        new EmbeddedChannel(connection);
        // placeNewPlayer runs the server's real login handling; joiningPlayerIsNeverDisconnected
        // relies on this call having already requested the join setup.
        level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
        return player;
    }

    // ===== 1. SYNC : l'etat survit au codec NBT =====

    @GameTest(template = PLATFORM)
    public static void codecRoundTrip(GameTestHelper helper) {
        // Sets one value for each kind of saved state, so a field that the codec drops fails its
        // own named check below.
        PlayerEvolutionData original = new PlayerEvolutionData();
        original.setStatProgress(EvolutionStat.RUNNING, 42, 17.5);
        original.setStatProgress(EvolutionStat.MINING, 7, 3.0);
        original.addTrait("fit");
        original.addEvolution("runner");
        original.setCurrentEvolution("runner");
        original.visitBiome("minecraft:plains");
        original.setSlot(0, "dash");
        original.grantAbility("dash");
        original.setMana(31.5F);
        original.setLastMoonGiftDay(12);

        // The state is encoded and then decoded into a new object, so every check compares two
        // separate instances.
        CompoundTag tag = EvolutionData.toNbt(original);
        PlayerEvolutionData restored = EvolutionData.fromNbt(tag);

        // Expected values are read back from the original rather than written as literals, so
        // these checks test what the codec preserves, not what the setters store.
        assertEquals(helper, "niveau RUNNING", original.get(EvolutionStat.RUNNING), restored.get(EvolutionStat.RUNNING));
        assertEquals(helper, "xp RUNNING", original.statXp(EvolutionStat.RUNNING), restored.statXp(EvolutionStat.RUNNING));
        assertEquals(helper, "niveau MINING", original.get(EvolutionStat.MINING), restored.get(EvolutionStat.MINING));
        check(helper, "le trait fit survit", restored.hasTrait("fit"));
        check(helper, "l'evolution runner survit", restored.hasEvolution("runner"));
        check(helper, "l'evolution courante survit", "runner".equals(restored.currentEvolution()));
        check(helper, "le biome visite survit", restored.visitedBiomes().contains("minecraft:plains"));
        check(helper, "l'emplacement de capacite survit", "dash".equals(restored.slot(0)));
        check(helper, "la capacite accordee survit", restored.hasGranted("dash"));
        // 31.5 is exact as a float, so the float mana compared against a double stays well inside
        // the 1e-6 tolerance.
        assertEquals(helper, "mana", 31.5, restored.mana());
        check(helper, "le jour de pleine lune survit", restored.lastMoonGiftDay() == 12);
        helper.succeed();
    }

    // ===== 2. SYNC : TOUTE statistique est couverte par le codec, aucune n'est oubliee =====

    @GameTest(template = PLATFORM)
    public static void codecCoversEveryStat(GameTestHelper helper) {
        PlayerEvolutionData original = new PlayerEvolutionData();
        // Level starts at 1 and grows per stat, giving the first stat level 1 with 0.5 xp, the
        // second level 2 with 1.0 xp, and so on; because each pair is distinct, a codec that
        // swapped two stats' fields would fail.
        int level = 1;
        for (EvolutionStat stat : EvolutionStat.values()) {
            original.setStatProgress(stat, level, level * 0.5);
            level++;
        }

        // Encoding and decoding in one expression leaves no other reference to the tag.
        PlayerEvolutionData restored = EvolutionData.fromNbt(EvolutionData.toNbt(original));

        // The check iterates EvolutionStat.values() again, so a newly added stat is covered
        // without editing the test.
        for (EvolutionStat stat : EvolutionStat.values()) {
            assertEquals(helper, "niveau " + stat.name(), original.get(stat), restored.get(stat));
            assertEquals(helper, "xp " + stat.name(), original.statXp(stat), restored.statXp(stat));
        }
        helper.succeed();
    }

    // ===== 3. SAC : le contenu survit a l'aller-retour container -> NBT -> nouveau container =====

    @GameTest(template = PLATFORM)
    public static void satchelRoundTrip(GameTestHelper helper) {
        ExtraInventoryContainer container = new ExtraInventoryContainer();
        // Slot 0 and slot 44 bracket the container, so a load that shifts or truncates slots shows
        // up at one end or the other.
        container.setItem(0, new ItemStack(Items.DIAMOND, 5));
        // On remplit aussi la derniere case.
        container.setItem(44, new ItemStack(Items.STONE, 64));

        ExtraInventoryContainer restored = new ExtraInventoryContainer();
        // The same registry access is passed to both createTag and fromTag because item stacks are
        // serialised against the level's registries.
        restored.fromTag(container.createTag(helper.getLevel().registryAccess()), helper.getLevel().registryAccess());

        check(helper, "le diamant reste en premiere case",
                restored.getItem(0).is(Items.DIAMOND) && restored.getItem(0).getCount() == 5);
        // Only the count is checked in the last slot; a stack that came back empty would have
        // count 0 and fail.
        check(helper, "la pierre reste en derniere case", restored.getItem(44).getCount() == 64);
        // The restored container must keep exactly MAX_SLOTS slots after loading, neither growing
        // nor shrinking.
        check(helper, "aucune case ne deborde", restored.getContainerSize() == ExtraInventory.MAX_SLOTS);
        helper.succeed();
    }

    // ===== 4. INVENTAIRE : le nombre de rangees ne regresse JAMAIS en montant de niveau =====
    //
    // On verifie la monotonie sur TOUTE la plage de niveaux globaux, pas sur
    // quelques valeurs au hasard.

    @GameTest(template = PLATFORM)
    public static void satchelRowsUnlockByLevel(GameTestHelper helper) {
        PlayerEvolutionData data = new PlayerEvolutionData();

        // A fresh data object has every stat at its starting level, which must unlock no rows.
        check(helper, "aucune rangee au depart", ExtraInventory.unlockedRows(data) == 0);

        int previous = 0;
        // Sweeps every global level from 0 to 200 inclusive and fails on the first drop in rows or
        // on any value above MAX_ROWS.
        for (int global = 0; global <= 200; global++) {
            // setGlobalLevel puts every stat at the same level, so global level here means that
            // shared per-stat level.
            setGlobalLevel(data, global);
            int rows = ExtraInventory.unlockedRows(data);

            if (rows < previous) {
                helper.fail("le nombre de rangees recule au niveau global " + global);
            }
            if (rows > ExtraInventory.MAX_ROWS) {
                helper.fail("plus de 5 rangees au niveau " + global);
            }
            previous = rows;
        }

        // After the loop, previous holds the row count at level 200, so MAX_ROWS must be reached
        // by then.
        check(helper, "le maximum est atteignable", previous == ExtraInventory.MAX_ROWS);
        helper.succeed();
    }

    /**
     * Sets every stat to the same level with zero partial xp, so unlockedRows sees only whole
     * levels.
     */
    private static void setGlobalLevel(PlayerEvolutionData data, int level) {
        for (EvolutionStat stat : EvolutionStat.values()) {
            data.setStatProgress(stat, level, 0);
        }
    }

    // ===== 5. COURBES : le passage au niveau superieur est LINEAIRE et uniforme =====
    //
    // On mesure l'ecart entre deux niveaux consecutifs tout au long de la
    // montee : il doit etre le meme partout.

    @GameTest(template = PLATFORM)
    public static void statCurveIsLinear(GameTestHelper helper) {
        // The step taken from levels 0 to 1 becomes the reference that every later gap must match,
        // so xpForLevel has to be affine from 0 to 200.
        double step = Progression.xpForLevel(1) - Progression.xpForLevel(0);
        check(helper, "le pas entre deux niveaux est positif", step > 0);

        // Compares the gap between level and level + 1 for levels 0 through 199, with a 1e-6
        // tolerance for floating error.
        for (int level = 0; level < 200; level++) {
            double actual = Progression.xpForLevel(level + 1) - Progression.xpForLevel(level);
            if (Math.abs(actual - step) > 1e-6) {
                helper.fail("pas non constant au niveau " + level + " : " + actual + " au lieu de " + step);
            }
        }
        helper.succeed();
    }

    /** Meme propriete pour les items : du niveau 1 au niveau 10, c'est la meme montee. */
    @GameTest(template = PLATFORM)
    public static void itemCurveIsLinear(GameTestHelper helper) {
        // Item levels start at 1 here, unlike stat levels, which start at 0 in the tests above.
        float first = fr.lorrovik.evolution.items.ItemLevelManager.xpForNextLevel(1);
        float tenth = fr.lorrovik.evolution.items.ItemLevelManager.xpForNextLevel(10);

        // Montee constante : neuf pas separent le niveau 1 du niveau 10.
        check(helper, "l'ecart sur neuf niveaux vaut neuf pas",
                Math.abs(tenth - first - 9 * (fr.lorrovik.evolution.items.ItemLevelManager.xpForNextLevel(2) - first)) < 1e-3F);
        // With xpForNextLevel(n) = a + b * n, the value at 10 minus the value at 1 is 9b and the
        // value at 2 minus the value at 1 is b, so the check above holds; a positive b also makes
        // this growth check pass.
        check(helper, "la courbe croit", tenth > first);
        helper.succeed();
    }

    // ===== 6. PROGRESSION : monter de niveau et reporter l'exces =====
    //
    // On verifie la chaine reelle : XP -> niveau, avec le surplus conserve.

    @GameTest(template = PLATFORM)
    public static void statLevelsUpAndCarriesOver(GameTestHelper helper) {
        // The award path needs a real player, so this test uses survivalPlayer instead of detached
        // data.
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);
        // Resets RUNNING to level 0 with no xp so the outcome does not depend on earlier state.
        data.setStatProgress(EvolutionStat.RUNNING, 0, 0);

        // xpForLevel(0) is the xp needed to leave level 0; awarding that plus 5 must produce
        // exactly one level and leave 5 xp toward the next.
        double needed = Progression.xpForLevel(0);
        // Progression updates the same data object read through EvolutionData.of, which is why the
        // checks below can read the data variable directly.
        Progression.awardRaw(player, EvolutionStat.RUNNING, needed + 5.0);

        assertEquals(helper, "un seul niveau gagne", 1, data.get(EvolutionStat.RUNNING));
        check(helper, "le surplus est reporte, pas perdu", Math.abs(data.statXp(EvolutionStat.RUNNING) - 5.0) < 1e-6);
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public static void statHandlesMultipleLevelsAtOnce(GameTestHelper helper) {
        // Uses MINING from level 0 so the expected final level is simply the count of level costs
        // summed.
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);
        data.setStatProgress(EvolutionStat.MINING, 0, 0);

        // The budget adds the costs of levels 0 through 4, exactly enough for five level-ups with
        // nothing left over.
        double budget = 0;
        for (int level = 0; level < 5; level++) {
            budget += Progression.xpForLevel(level);
        }
        // A single award must loop through several level-ups instead of stopping after the first.
        Progression.awardRaw(player, EvolutionStat.MINING, budget);

        assertEquals(helper, "cinq niveaux gagnes", 5, data.get(EvolutionStat.MINING));
        helper.succeed();
    }

    // ===== 7. TRANSFORMATION : la perte ne peut JAMAIS etre nulle =====
    //
    // Plus la Magirite est rare, moins on perd, mais aucune pierre ne redonne
    // le niveau integral.

    @GameTest(template = PLATFORM)
    public static void altarAlwaysLosesLevels(GameTestHelper helper) {
        // One data object is reused and only ARCANE is changed, so the loss depends only on the
        // arcane level and the chosen Magirite.
        PlayerEvolutionData data = new PlayerEvolutionData();

        // Tests arcane levels 0, 10, 20 up to 200, which is 21 samples.
        for (int arcane = 0; arcane <= 200; arcane += 10) {
            data.setStatProgress(fr.lorrovik.evolution.stats.EvolutionStat.ARCANE, arcane, 0);
            // Starting previous at 1.0 lets the first Magirite pass the ordering check with any
            // loss up to 1.
            double previous = 1.0;

            // Magirite.values() is walked in declaration order, and the loss must not rise along
            // it, so the enum order is treated as commonest to rarest.
            for (Magirite magirite : Magirite.values()) {
                double loss = LevelTransfer.lossFraction(data, magirite);

                // La perte reste entre le plancher et le maximum.
                if (loss < 0.149999999) {
                    helper.fail("perte sous le plancher a l'arcane " + arcane + " : " + loss);
                }
                if (loss > 0.800000001) {
                    helper.fail("perte au-dessus du maximum a l'arcane " + arcane + " : " + loss);
                }

                // Plus la pierre est rare, moins elle coute (monotonie du bareme).
                if (loss > previous + 1e-9) {
                    helper.fail("une Magirite plus rare perd davantage a l'arcane " + arcane);
                }
                previous = loss;

                // Transferring 100 levels must keep fewer than 100, so every stone, at every
                // sampled arcane level, loses at least one level.
                int kept = LevelTransfer.transferred(data, magirite, 100);
                if (kept >= 100) {
                    helper.fail("transfert sans perte : " + kept + " niveaux sur 100");
                }
            }
        }

        // Monter l'ARCANE ne doit JAMAIS aggraver la perte.
        int worse = 0;
        // A second sweep covers every arcane level from 0 to 199 with the BLUE stone and counts
        // each step where one more level of arcane raises the loss.
        for (int arcane = 0; arcane < 200; arcane++) {
            data.setStatProgress(fr.lorrovik.evolution.stats.EvolutionStat.ARCANE, arcane, 0);
            double a = LevelTransfer.lossFraction(data, Magirite.BLUE);
            data.setStatProgress(fr.lorrovik.evolution.stats.EvolutionStat.ARCANE, arcane + 1, 0);
            double b = LevelTransfer.lossFraction(data, Magirite.BLUE);
            if (b > a + 1e-9) {
                worse++;
            }
        }
        check(helper, "l'arcane n'aggrave jamais la perte", worse == 0);
        helper.succeed();
    }

    // ===== 8. TRAITS : leur deblocage respecte le seuil de niveau =====

    @GameTest(template = PLATFORM)
    public static void traitUnlocksAtThreshold(GameTestHelper helper) {
        // The trait registry is bootstrapped before TraitManager.evaluate runs against it.
        TraitRegistry.bootstrap();
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);

        // ENDURANCE at 5 and then at 25 only pins fit's unlock somewhere above 5 and at or below
        // 25.
        data.setStatProgress(EvolutionStat.ENDURANCE, 5, 0);
        // TraitManager.evaluate returns the traits the current levels unlock; containsTrait
        // matches them by id.
        check(helper, "fit reste verrouille sous le seuil",
                !containsTrait(TraitManager.evaluate(player, data), "fit"));

        data.setStatProgress(EvolutionStat.ENDURANCE, 25, 0);
        check(helper, "fit se debloque au-dela du seuil",
                containsTrait(TraitManager.evaluate(player, data), "fit"));
        helper.succeed();
    }

    // ===== 9. TRAITS : les branches de farming ne sont PAS mortes =====
    //
    // Monter FARMING, BREEDING et CRAFTING doit suffire a obtenir green_thumb,
    // harvester, shepherd et beastmaster.

    @GameTest(template = PLATFORM)
    public static void farmingTraitsAreReachable(GameTestHelper helper) {
        // Bootstrapped here too, since each game test can run on its own.
        TraitRegistry.bootstrap();
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);

        // FARMING and BREEDING at 70 and CRAFTING at 40 must together unlock all four traits
        // listed below.
        data.setStatProgress(EvolutionStat.FARMING, 70, 0);
        data.setStatProgress(EvolutionStat.BREEDING, 70, 0);
        data.setStatProgress(EvolutionStat.CRAFTING, 40, 0);

        List<Trait> unlocked = TraitManager.evaluate(player, data);
        // Each missing trait fails under its own id, so the message names exactly which branch is
        // unreachable.
        for (String id : List.of("green_thumb", "harvester", "shepherd", "beastmaster")) {
            check(helper, id + " est atteignable", containsTrait(unlocked, id));
        }
        helper.succeed();
    }

    // ===== 9 bis. EVOLUTIONS : chaque evolution racine est atteignable =====
    //
    // Toutes les statistiques au maximum doivent suffire a atteindre chaque
    // evolution sans parent.

    @GameTest(template = PLATFORM)
    public static void everyEvolutionIsReachable(GameTestHelper helper) {
        // The evolution registry is bootstrapped before EvolutionRegistry.all and
        // EvolutionManager.evaluate read it.
        EvolutionRegistry.bootstrap();

        PlayerEvolutionData data = new PlayerEvolutionData();
        for (EvolutionStat stat : EvolutionStat.values()) {
            // maxLevel returns a double that the cast truncates, so each stat sits at the
            // whole-number part of its cap.
            data.setStatProgress(stat, (int) data.maxLevel(stat), 0);
        }

        // EvolutionManager.evaluate takes only the data, so no player is needed here.
        List<Evolution> reachable = EvolutionManager.evaluate(data);
        for (Evolution evolution : EvolutionRegistry.all()) {
            // Only evolutions without a parent are required to be reachable; child evolutions are
            // skipped by this check.
            if (evolution.parent() == null && !contains(reachable, evolution.id())) {
                helper.fail("evolution racine inatteignable au niveau maximum : " + evolution.id());
            }
        }
        helper.succeed();
    }

    // ===== 10. MANA : jamais debite a credit =====

    @GameTest(template = PLATFORM)
    public static void manaNeverGoesNegative(GameTestHelper helper) {
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);
        // Mana is initialised before the pool is read, and the checks below expect the current
        // mana to start at the full pool.
        ManaManager.ensureInitialised(data);

        float pool = ManaManager.maxMana(data);
        check(helper, "la reserve de depart est positive", pool > 0);

        // Asking for twice the pool must return false and leave mana untouched, which the next
        // check confirms within 1e-3.
        check(helper, "une depense excessive est refusee", !ManaManager.spend(player, data, pool * 2));
        check(helper, "la reserve est intacte apres refus", Math.abs(ManaManager.mana(data) - pool) < 1e-3F);

        // Half the pool is affordable from a full reserve, so spend must return true and lower the
        // current mana.
        check(helper, "une depense raisonnable passe", ManaManager.spend(player, data, pool / 2));
        check(helper, "la reserve a bien diminue", ManaManager.mana(data) < pool);
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public static void manaIsCapped(GameTestHelper helper) {
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);
        ManaManager.ensureInitialised(data);

        // Restoring 10,000 is far above any starting pool; mana must stay at or below maxMana,
        // within a 1e-3 tolerance.
        ManaManager.restore(data, 10_000);
        check(helper, "le mana plafonne a la reserve maximale",
                ManaManager.mana(data) <= ManaManager.maxMana(data) + 1e-3F);
        helper.succeed();
    }

    // ===== 11. BUCHERONNAGE : l'arbre entier tombe d'un coup =====

    @GameTest(template = PLATFORM)
    public static void fellingBringsWholeTrunk(GameTestHelper helper) {
        // Tronc de 5 blocs coiffe de feuilles.
        var level = helper.getLevel();
        // Positions are relative to the test structure; the five logs fill heights 0 to 4 above
        // base and the leaf layer sits directly on the top log at height 5.
        BlockPos base = new BlockPos(4, 1, 4);

        for (int height = 0; height < 5; height++) {
            helper.setBlock(base.above(height), Blocks.OAK_LOG);
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                helper.setBlock(base.above(5).offset(dx, 0, dz), Blocks.OAK_LEAVES);
            }
        }
        // TreeFeller works on world coordinates, so the relative base is converted before the
        // block is read or felled.
        BlockPos absolute = helper.absolutePos(base);
        BlockState state = level.getBlockState(absolute);
        check(helper, "la base est bien reconnue comme tronc", TreeFeller.isLog(state));

        ServerPlayer player = survivalPlayer(helper);

        // Le joueur abat l'arbre une hache en main.
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND,
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.IRON_AXE));

        // fell is given the base block's position and state, and returns how many blocks it
        // brought down.
        int felled = TreeFeller.fell(player, level, absolute, state);

        // At least four felled blocks means the four logs above the broken base came down with it.
        check(helper, "plusieurs blocs sont abattus, pas seulement celui casse", felled >= 4);
        // Heights 1 to 4 are checked; the base at height 0 is the block being broken, so it is not
        // asserted here.
        for (int height = 1; height < 5; height++) {
            helper.assertBlockNotPresent(Blocks.OAK_LOG, base.above(height));
        }
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public static void fellingIgnoresNonLogs(GameTestHelper helper) {
        var level = helper.getLevel();
        // A lone stone block at a different spot keeps this test apart from the felling test.
        BlockPos base = new BlockPos(2, 1, 2);
        helper.setBlock(base, Blocks.STONE);
        BlockPos absolute = helper.absolutePos(base);

        check(helper, "la pierre n'est pas un tronc", !TreeFeller.isLog(level.getBlockState(absolute)));

        ServerPlayer player = survivalPlayer(helper);
        // Calling fell on stone must return 0, and the check above confirms isLog rejects it
        // first.
        int felled = TreeFeller.fell(player, level, absolute, level.getBlockState(absolute));
        check(helper, "aucun bloc n'est abattu sur de la pierre", felled == 0);
        helper.succeed();
    }

    // ===== 12. FAIM : l'eveil ralentit mais ne supprime jamais =====

    @GameTest(template = PLATFORM)
    public static void hungerAlwaysDrains(GameTestHelper helper) {
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);

        // exhaustionFactor reads the player's attached data, which starts at defaults, so it must
        // be exactly 1.0 here.
        float atZero = fr.lorrovik.evolution.survival.HungerSystem.exhaustionFactor(player);
        assertEquals(helper, "sans progression, la faim est celle du jeu de base", 1.0, atZero);

        // Tout au maximum : le cas extreme.
        data.setStatProgress(EvolutionStat.HUNGER, (int) data.maxLevel(EvolutionStat.HUNGER), 0);
        // Traits are added directly, without evaluation, to stack every hunger reduction on top of
        // the maximum HUNGER level.
        data.addTrait("efficient_metabolism");
        data.addTrait("hunger_resistant");
        data.addTrait("nomad");

        float atMax = fr.lorrovik.evolution.survival.HungerSystem.exhaustionFactor(player);
        check(helper, "au maximum, la faim est ralentie", atMax < atZero);
        check(helper, "la faim ne s'arrete jamais", atMax > 0);
        // The factor must stay at or above the configured MIN_EXHAUSTION_FACTOR, with 1e-4 slack
        // for float rounding.
        check(helper, "le plancher de configuration est respecte",
                atMax >= Config.MIN_EXHAUSTION_FACTOR.get().floatValue() - 1e-4F);
        helper.succeed();
    }

    // ===== 13. PRESTIGE : remettre a zero RELEVE le plafond =====

    @GameTest(template = PLATFORM)
    public static void prestigeRaisesTheCeiling(GameTestHelper helper) {
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);
        EvolutionStat stat = EvolutionStat.MINING;

        // Records the cap before prestige so the later check can show it rose.
        double baseCap = data.maxLevel(stat);
        // A fresh stat at level zero must not be prestigeable.
        check(helper, "on ne peut pas prestiger une statistique a zero",
                !fr.lorrovik.evolution.progress.Legacy.canPrestige(data, stat));

        // The stat is put exactly at the cap, truncated to an int, which must be enough for
        // canPrestige.
        data.setStatProgress(stat, (int) baseCap, 0);
        check(helper, "au plafond, le prestige devient possible",
                fr.lorrovik.evolution.progress.Legacy.canPrestige(data, stat));

        // prestige returns true when applied; afterwards the stat is back at 0, its rank is 1 and
        // its cap is above the old one.
        check(helper, "le prestige s'applique",
                fr.lorrovik.evolution.progress.Legacy.prestige(player, data, stat));

        assertEquals(helper, "la statistique repart de zero", 0.0, data.get(stat));
        check(helper, "le rang est enregistre", data.prestigeRank(stat) == 1);
        check(helper, "le plafond a monte", data.maxLevel(stat) > baseCap);

        // A single prestige rank must already push the xp multiplier above 1.
        check(helper, "l'experience gagnee est majoree",
                fr.lorrovik.evolution.progress.Legacy.xpMultiplier(data) > 1.0);
        helper.succeed();
    }

    // ===== 14. ASCENSION : on repart de zero, l'HERITAGE reste =====

    @GameTest(template = PLATFORM)
    public static void ascensionKeepsTheLegacy(GameTestHelper helper) {
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);

        // Construire un heritage : niveaux, traits, evolutions, mutations, biomes, prestige.
        data.setStatProgress(EvolutionStat.MINING, 40, 0);
        data.addTrait("fit");
        data.addMutation("deep_lungs");
        data.visitBiome("minecraft:plains");
        // Prestiges stats one at a time until totalPrestige reaches the configured requirement;
        // the check runs before each stat, so no extra ranks are added once it is met.
        for (EvolutionStat stat : EvolutionStat.values()) {
            if (data.totalPrestige() >= Config.ASCENSION_PRESTIGE_REQUIRED.get()) {
                break;
            }
            // Each stat is raised to its cap just before prestige, since a stat below its cap
            // cannot prestige.
            data.setStatProgress(stat, (int) data.maxLevel(stat), 0);
            fr.lorrovik.evolution.progress.Legacy.prestige(player, data, stat);
        }
        // Takes the first registered legendary evolution; it is checked for null before use, and
        // helper.fail stops the test before addEvolution can receive null.
        String legendary = fr.lorrovik.evolution.evolutions.EvolutionRegistry.all().stream()
                .filter(e -> e.rarity() == fr.lorrovik.evolution.evolutions.EvolutionRarity.LEGENDARY)
                .map(fr.lorrovik.evolution.evolutions.Evolution::id)
                .findFirst().orElse(null);
        check(helper, "le mod contient au moins une evolution legendaire", legendary != null);
        data.addEvolution(legendary);
        // The prestige total is captured after all setup so it can be compared after the
        // ascension.
        int ranksBefore = data.totalPrestige();

        // L'ascension.
        check(helper, "l'ascension est possible", fr.lorrovik.evolution.progress.Legacy.canAscend(data));
        // ascend returns true when applied; the checks below split what it must clear from what it
        // must keep.
        check(helper, "l'ascension s'applique", fr.lorrovik.evolution.progress.Legacy.ascend(player, data));

        // Perdus : la progression en cours et la puissance acquise.
        assertEquals(helper, "les statistiques sont remises a zero", 0.0, data.get(EvolutionStat.MINING));
        check(helper, "les traits sont perdus", data.traits().isEmpty());
        check(helper, "l'evolution legendaire est perdue", !data.hasEvolution(legendary));

        // CONSERVES : ca, c'est toute la difference avec une remise a zero nue.
        check(helper, "la mutation survit", data.hasMutation("deep_lungs"));
        check(helper, "les rangs de prestige survivent", data.totalPrestige() == ranksBefore);
        check(helper, "l'ascension est comptee", data.ascensions() == 1);
        check(helper, "les biomes connus survivent", data.visitedBiomes().contains("minecraft:plains"));
        helper.succeed();
    }

    // ===== 15. ISOLATION : deux joueurs ne partagent jamais leur etat =====

    @GameTest(template = PLATFORM)
    public static void playersDoNotShareState(GameTestHelper helper) {
        // Two players from separate survivalPlayer calls, each with its own random profile.
        ServerPlayer first = survivalPlayer(helper);
        ServerPlayer second = survivalPlayer(helper);
        check(helper, "les deux joueurs sont distincts", first != second);

        PlayerEvolutionData a = EvolutionData.of(first);
        PlayerEvolutionData b = EvolutionData.of(second);
        // EvolutionData.of must return a different data object for each player; reference
        // inequality is the first proof of isolation.
        check(helper, "chacun a sa propre donnee", a != b);

        // Le premier se construit tout un heritage...
        a.setStatProgress(EvolutionStat.MINING, 30, 0);
        a.addTrait("fit");
        a.addMutation("deep_lungs");
        a.setSlot(0, "dash");

        // ...le second ne doit rien en voir.
        assertEquals(helper, "le second n'herite pas du niveau", 0.0, b.get(EvolutionStat.MINING));
        check(helper, "le second n'herite pas du trait", !b.hasTrait("fit"));
        check(helper, "le second n'herite pas de la mutation", !b.hasMutation("deep_lungs"));
        // An unassigned slot reads as an empty value, so the second player's slot 0 must stay
        // empty.
        check(helper, "le second n'herite pas de l'emplacement", b.slot(0).isEmpty());

        // Et reciproquement : l'isolation tient dans les deux sens.
        b.setStatProgress(EvolutionStat.SWIMMING, 15, 0);
        // The reverse check uses a different stat, SWIMMING, so it cannot pass just because of the
        // MINING value written above.
        assertEquals(helper, "le premier n'herite pas en retour", 0.0, a.get(EvolutionStat.SWIMMING));
        helper.succeed();
    }

    // ===== 16. PUTRIDE : la propagation est BORNEE =====

    @GameTest(template = PLATFORM)
    public static void putridSpreadIsBounded(GameTestHelper helper) {
        // The putrid soil block; its SPREAD property holds the generation count that limits
        // spread.
        var soil = fr.lorrovik.evolution.putrid.PutridBlocks.SOIL.get();

        // Un foyer neuf peut propager, un foyer au rayon max ne le peut PAS.
        BlockState young = soil.defaultBlockState()
                .setValue(fr.lorrovik.evolution.putrid.PutridSoilBlock.SPREAD, 0);
        check(helper, "un foyer neuf se propage", fr.lorrovik.evolution.putrid.PutridCorruption.canSpread(young));

        BlockState exhausted = soil.defaultBlockState()
                .setValue(fr.lorrovik.evolution.putrid.PutridSoilBlock.SPREAD, 15);
        check(helper, "au bout du rayon, il s'arrete", !fr.lorrovik.evolution.putrid.PutridCorruption.canSpread(exhausted));

        // Une generation hors bornes est ramenee au maximum.
        helper.setBlock(new BlockPos(1, 1, 1), Blocks.DIRT);
        BlockPos absolute = helper.absolutePos(new BlockPos(1, 1, 1));
        // corrupt is called with generation 999; the SPREAD value written to the block must be
        // clamped to 15.
        fr.lorrovik.evolution.putrid.PutridCorruption.corrupt(helper.getLevel(), absolute, 999);
        int written = helper.getLevel().getBlockState(absolute)
                .getValue(fr.lorrovik.evolution.putrid.PutridSoilBlock.SPREAD);
        check(helper, "une generation aberrante est ramenee dans les bornes", written == 15);
        helper.succeed();
    }

    // ===== 17. DEFENSE : la torche Magirite VERTE protege, les autres non =====

    @GameTest(template = PLATFORM)
    public static void greenTorchWardsOffCorruption(GameTestHelper helper) {
        // The torch spot is one block over and one block up from the soil block.
        BlockPos soil = new BlockPos(1, 1, 1);
        BlockPos torch = new BlockPos(2, 2, 1);
        helper.setBlock(soil, Blocks.DIRT);
        BlockPos absolute = helper.absolutePos(soil);

        // With no torch nearby, isWarded must be false.
        check(helper, "sans garde, la terre est vulnerable",
                !fr.lorrovik.evolution.putrid.GreenWard.isWarded(helper.getLevel(), absolute));

        // Placing the green standing torch must ward the soil block.
        helper.setBlock(torch, fr.lorrovik.evolution.content.MagiriteTorches.standing(
                fr.lorrovik.evolution.content.Magirite.GREEN));
        check(helper, "la torche verte protege",
                fr.lorrovik.evolution.putrid.GreenWard.isWarded(helper.getLevel(), absolute));

        // Une autre couleur ne protege PAS.
        helper.setBlock(torch, fr.lorrovik.evolution.content.MagiriteTorches.standing(
                fr.lorrovik.evolution.content.Magirite.YELLOW));
        check(helper, "une autre couleur ne protege pas",
                !fr.lorrovik.evolution.putrid.GreenWard.isWarded(helper.getLevel(), absolute));

        // Et purifier rend de la terre nue.
        fr.lorrovik.evolution.putrid.PutridCorruption.corrupt(helper.getLevel(), absolute, 0);
        fr.lorrovik.evolution.putrid.PutridCorruption.purify(helper.getLevel(), absolute);
        check(helper, "la purification rend de la terre nue",
                helper.getLevel().getBlockState(absolute).is(Blocks.DIRT));
        helper.succeed();
    }

    // ===== 18. DEFENSE : la corruption ne mange que la TERRE =====

    @GameTest(template = PLATFORM)
    public static void putridOnlyEatsSoil(GameTestHelper helper) {
        // Dirt and grass must be corruptible, stone and planks must not, and putrid soil itself
        // must not be corrupted again.
        check(helper, "la terre est corruptible",
                fr.lorrovik.evolution.putrid.PutridCorruption.corruptible(Blocks.DIRT.defaultBlockState()));
        check(helper, "l'herbe aussi",
                fr.lorrovik.evolution.putrid.PutridCorruption.corruptible(Blocks.GRASS_BLOCK.defaultBlockState()));
        check(helper, "la pierre resiste",
                !fr.lorrovik.evolution.putrid.PutridCorruption.corruptible(Blocks.STONE.defaultBlockState()));
        check(helper, "les planches resistent",
                !fr.lorrovik.evolution.putrid.PutridCorruption.corruptible(Blocks.OAK_PLANKS.defaultBlockState()));
        check(helper, "la terre putride n'est pas recorruptible",
                !fr.lorrovik.evolution.putrid.PutridCorruption.corruptible(
                        fr.lorrovik.evolution.putrid.PutridBlocks.SOIL.get().defaultBlockState()));
        helper.succeed();
    }

    // ===== 19. ACCUEIL : un joueur qui arrive n'est JAMAIS expulse =====
    //
    // Le passage d'accueil s'effectue bien, et une seule fois.

    @GameTest(template = PLATFORM)
    public static void joiningPlayerIsNeverDisconnected(GameTestHelper helper) {
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);

        // survivalPlayer's login already requested the join setup; consuming it returns true and
        // clears it, so the setup is requested again with no reason to give the tick below
        // something to process.
        check(helper, "la connexion a demande la mise en place", data.consumeJoinSetup());
        data.requestJoinSetup(null);

        // Le passage reel, pas une imitation.
        PlayerEvolutionManager.tick(player);

        // A second consume must return false once the tick has used the request.
        check(helper, "la demande a ete consommee", !data.consumeJoinSetup());
        check(helper, "le mana est initialise", ManaManager.mana(data) >= 0);
        check(helper, "le joueur a ete accueilli", data.welcomed());
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public static void joinSetupIsConsumedOnce(GameTestHelper helper) {
        PlayerEvolutionData data = new PlayerEvolutionData();
        // A fresh data object has no pending setup.
        check(helper, "rien a faire au depart", !data.consumeJoinSetup());

        // Deux demandes successives ne donnent qu'une seule mise en place.
        data.requestJoinSetup(null);
        data.requestJoinSetup("evolution.message.toggle_interrupted");

        // The first consume returns true and clears the flag, so the second returns false.
        check(helper, "une seule mise en place", data.consumeJoinSetup());
        check(helper, "et pas deux", !data.consumeJoinSetup());

        // Le motif de la seconde demande est conserve, et ne se lit qu'une fois.
        check(helper, "le motif a survecu a la double demande",
                "evolution.message.toggle_interrupted".equals(data.takeJoinReason()));
        check(helper, "le motif ne se rejoue pas", data.takeJoinReason() == null);
        helper.succeed();
    }

    // ===== 20. MENACE : MobThreatData.EMPTY ne peut pas etre modifie =====
    //
    // EMPTY est partage : seule une copie peut porter des adaptations.

    @GameTest(template = PLATFORM)
    public static void mobThreatDefaultCannotBeMutated(GameTestHelper helper) {
        // Each attempt sets refused to true only if UnsupportedOperationException is thrown; any
        // other exception escapes and fails the test.
        boolean refused;

        try {
            // Adding to the adaptations set held by the EMPTY instance must throw.
            MobThreatData.EMPTY.adaptations().add(MobAdaptation.ARMORED);
            refused = false;
        } catch (UnsupportedOperationException expected) {
            refused = true;
        }
        check(helper, "les adaptations par defaut sont non modifiables", refused);

        try {
            // The affixes collection of EMPTY must refuse additions in the same way.
            MobThreatData.EMPTY.affixes().add(fr.lorrovik.evolution.threat.EliteAffix.ARMORED);
            refused = false;
        } catch (UnsupportedOperationException expected) {
            refused = true;
        }
        check(helper, "les affixes par defaut sont non modifiables", refused);

        // Et une copie, elle, est libre : c'est le chemin de modification legitime.
        MobThreatData armored = MobThreatData.EMPTY.withAdaptation(MobAdaptation.ARMORED);
        check(helper, "la copie porte bien l'adaptation", armored.has(MobAdaptation.ARMORED));
        check(helper, "l'originale n'a pas bouge", MobThreatData.EMPTY.isPlain());
        helper.succeed();
    }

    // ===== 21. SYNC HOSTILE : un slot invente ne doit rien ecrire =====
    //
    // Un index hors bornes doit etre refuse proprement par chaque point d'entree.

    @GameTest(template = PLATFORM)
    public static void hostileIndicesAreRejected(GameTestHelper helper) {
        ServerPlayer player = survivalPlayer(helper);
        PlayerEvolutionData data = EvolutionData.of(player);

        // Negative values, 6, 11 and Integer.MAX_VALUE are all used as slot indices against every
        // entry point that takes one.
        for (int hostile : new int[] {-1, -999, 6, 11, Integer.MAX_VALUE}) {
            // Reading a bad slot must return an empty value instead of throwing.
            check(helper, "slot(" + hostile + ") ne leve pas", data.slot(hostile).isEmpty());
            data.setSlot(hostile, "dash");
            // After each bad setSlot, every valid slot from 0 to SLOT_COUNT - 1 is checked to be
            // still empty.
            for (int valid = 0; valid < PlayerEvolutionData.SLOT_COUNT; valid++) {
                check(helper, "setSlot(" + hostile + ") n'a rien ecrit", data.slot(valid).isEmpty());
            }

            // Le declenchement de capacite doit refuser proprement, pas lever.
            check(helper, "triggerSlot(" + hostile + ") refuse proprement",
                    !AbilityManager.triggerSlot(player, data, hostile));

            // MoonGift.choose must also return false for each bad index.
            check(helper, "le don de lune refuse l'index " + hostile,
                    !MoonGift.choose(player, data, hostile));
        }

        // Un ordinal invente doit donner null, jamais une action.
        check(helper, "action d'inventaire inconnue refusee",
                fr.lorrovik.evolution.inventory.InventoryAction.byOrdinal(-1) == null
                        && fr.lorrovik.evolution.inventory.InventoryAction.byOrdinal(99) == null);
        helper.succeed();
    }

    // ===== 22. MUTATIONS et HERITAGE : survivent au codec =====

    @GameTest(template = PLATFORM)
    public static void legacySurvivesSync(GameTestHelper helper) {
        // Builds legacy state directly on detached data, without the prestige or ascension logic.
        PlayerEvolutionData original = new PlayerEvolutionData();
        original.addMutation("dense_bones");
        original.addMutation("keen_eyes");
        // The stat is put at its cap before addPrestige, matching the state in which a prestige
        // would apply.
        original.setStatProgress(EvolutionStat.MINING, (int) original.maxLevel(EvolutionStat.MINING), 0);
        original.addPrestige(EvolutionStat.MINING);
        // Two ascensions are recorded so the restored count must be exactly 2.
        original.addAscension();
        original.addAscension();

        PlayerEvolutionData restored = EvolutionData.fromNbt(EvolutionData.toNbt(original));

        check(helper, "la premiere mutation survit", restored.hasMutation("dense_bones"));
        check(helper, "la seconde mutation survit", restored.hasMutation("keen_eyes"));
        check(helper, "le rang de prestige survit", restored.prestigeRank(EvolutionStat.MINING) == 1);
        check(helper, "le total de prestige survit", restored.totalPrestige() == 1);
        check(helper, "le compte d'ascensions survit", restored.ascensions() == 2);
        // SWIMMING has no prestige, so its cap serves as the base cap that the restored MINING cap
        // must exceed.
        check(helper, "le plafond releve survit",
                restored.maxLevel(EvolutionStat.MINING) > original.maxLevel(EvolutionStat.SWIMMING));
        helper.succeed();
    }

    // ===== Assertions communes =====

    private static void check(GameTestHelper helper, String what, boolean condition) {
        // helper.fail throws a test failure, so the first failed check stops the test and reports
        // its message.
        if (!condition) {
            helper.fail(what);
        }
    }

    /**
     * Compares within an absolute tolerance of 1e-6; int and float arguments are widened to double
     * before the comparison.
     */
    private static void assertEquals(GameTestHelper helper, String what, double expected, double actual) {
        if (Math.abs(expected - actual) > 1e-6) {
            helper.fail(what + " : attendu " + expected + ", obtenu " + actual);
        }
    }

    /**
     * Matches traits by id, so two separate instances with the same id count as the same trait.
     */
    private static boolean containsTrait(List<Trait> traits, String id) {
        return traits.stream().anyMatch(trait -> trait.id().equals(id));
    }

    /**
     * Matches evolutions by id, in the same way as containsTrait.
     */
    private static boolean contains(List<Evolution> evolutions, String id) {
        return evolutions.stream().anyMatch(evolution -> evolution.id().equals(id));
    }

    /**
     * The private constructor keeps the class from being instantiated; all of its tests are
     * static.
     */
    private EvolutionGameTests() {
    }
}
