/*
 * Exercises progression on a test server. It covers saving player data, stat XP and level-ups,
 * idle decay, traits, evolutions loaded from data, synergies, attribute bonuses, stat bonuses on
 * drops, food, potions, breeding and enchanting, the prestige and ascend commands, and
 * advancements. Tests either post NeoForge events directly or let TestHost.tick run the periodic
 * evaluation. They then read the results from PlayerEvolutionData, the player's attributes and
 * effects, or the payloads and messages the player received. Each test joins its player at its own
 * x coordinate through TrackersTest.joinAt. Config values are global, and tests that change one
 * set it again afterwards.
 */
package fr.lorrovik.evolution.progress;

import static fr.lorrovik.evolution.stats.EvolutionStat.*;
import static fr.lorrovik.evolution.progress.TrackersTest.joinAt;
import static fr.lorrovik.evolution.progress.TrackersTest.progress;
import static fr.lorrovik.evolution.progress.TrackersTest.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.entity.AshenGoat;
import fr.lorrovik.evolution.entity.BlightEntities;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.mutation.MutationRegistry;
import fr.lorrovik.evolution.network.NotificationPayload;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

/** Player data, the XP engine, traits, evolutions, synergies, mutations, bonuses, legacy, advancements. */
class ProgressionTest {
    private static boolean notified(ServerPlayer player, int kind, String id) {
        // Searches every payload the player has received, not just the last one, for a
        // notification of that kind and id.
        return player.receivedPayloads().stream()
                .anyMatch(p -> p instanceof NotificationPayload n && n.kind() == kind && n.id().equals(id));
    }

    /** The text of the last message the player was sent. */
    private static String said(ServerPlayer player) {
        // Fails with an IndexOutOfBoundsException if the player has received no messages.
        return player.receivedMessages().get(player.receivedMessages().size() - 1).getString();
    }

    private static String t(String key, Object... args) {
        // Resolves the key the same way the messages are rendered, so assertions compare final
        // text rather than keys.
        return Component.translatable(key, args).getString();
    }

    private static void breakStone(ServerPlayer player) {
        // The stone state is carried by the event for a spot 10 blocks below the player; no block
        // is actually placed there.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.level(), player.blockPosition().below(10),
                Blocks.STONE.defaultBlockState(), player));
    }

    @Test
    void playerDataIsSavedWithThePlayerAndKeptOnRespawn() {
        ServerPlayer player = joinAt(600.5, 70, 0.5);
        PlayerEvolutionData data = set(player, 12, MINING);
        data.addTrait("fit");
        data.addMutation("iron_marrow");
        data.addPrestige(WALKING);
        // The expected tag is captured before saving, so the reload must rebuild exactly this
        // data.
        CompoundTag expected = EvolutionData.toNbt(data);

        // A new ServerPlayer with the same profile loads the first one's saved tag, which
        // round-trips the data through the player save.
        ServerPlayer loaded = new ServerPlayer(player.server, player.serverLevel(), player.getGameProfile(), player.clientInformation());
        loaded.load(player.saveWithoutId(new CompoundTag()));
        // The reloaded data is a different object, so the equal tags below come from the save, not
        // from a shared reference.
        assertNotSame(data, EvolutionData.of(loaded));
        assertEquals(expected, EvolutionData.toNbt(EvolutionData.of(loaded)));

        player.hurt(player.damageSources().magic(), 1000);
        assertTrue(player.isDeadOrDying());
        // The expected tag is taken again after death, so the check compares what death left with
        // what respawn carries over.
        expected = EvolutionData.toNbt(data);
        ServerPlayer respawned = player.server.getPlayerList().respawn(player, false);
        assertEquals(expected, EvolutionData.toNbt(EvolutionData.of(respawned)));
    }

    @Test
    void xpLevelsUpWithCarryOverAndStopsAtTheCapAndInReflections() {
        ServerPlayer player = joinAt(620.5, 70, 0.5);
        PlayerEvolutionData data = EvolutionData.of(player);
        // Stone: hardness 1.5 at 0.05 per point, at full yield.
        double stone = 0.075 * Progression.pace(MINING) * Config.STAT_XP_SCALE.get();
        // One point short of level 10: the break adds stone, so the level rises and stone − 1
        // carries over.
        data.setStatProgress(MINING, 9, Progression.xpForLevel(9) - 1);
        breakStone(player);
        assertEquals(10, data.get(MINING));
        assertEquals(stone - 1, data.statXp(MINING), 1e-9);
        assertTrue(player.receivedPayloads().contains(new NotificationPayload(NotificationPayload.KIND_STAT_LEVEL, "mining", "Lv. 10")));
        // The same action again at once yields less.
        breakStone(player);
        // A repeat break right away is divided by 1 + the saturation per action before it is
        // added.
        assertEquals(stone - 1 + stone / (1 + Config.SATURATION_PER_ACTION.get()), data.statXp(MINING), 1e-9);

        // maxLevel returns a double and is cast to a whole level.
        int cap = (int) data.maxLevel(MINING);
        data.setStatProgress(MINING, cap, 0);
        breakStone(player);
        assertEquals(cap, data.get(MINING));
        // At the cap, the break neither raises the level nor stores any XP.
        assertEquals(0, data.statXp(MINING));

        // In a reflection world nothing pays, not even a biome seen for the first time.
        double biomes = progress(player, BIOME_EXPOSURE);
        // The reflection dimension is looked up by the mod's resource id.
        player.teleportTo(player.server.getLevel(ResourceKey.create(Registries.DIMENSION, EvolutionMod.id("reflection_0"))),
                0.5, 100, 0.5, 0, 0);
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
        // 60 ticks let the periodic checks run in the new world: the void biome is recorded as
        // visited, yet biome progress is unchanged and the jump paid nothing.
        TestHost.tick(60);
        assertEquals(0, progress(player, JUMPING));
        assertTrue(data.visitedBiomes().contains("minecraft:the_void"));
        assertEquals(biomes, progress(player, BIOME_EXPOSURE));
    }

    @Test
    void idleStatsDecayButNeverBelowTheFloor() {
        // A short idle window lets 2400 ticks of inactivity trigger decay; the setting is changed
        // back at once after the ticks.
        Config.DECAY_IDLE_TICKS.set(1200);
        ServerPlayer player = joinAt(640.5, 70, 0.5);
        // The floor is configured as a double and used here as a whole level.
        int floor = (int) (double) Config.DECAY_FLOOR.get();
        PlayerEvolutionData data = set(player, 60, ARCANE);
        set(player, floor + 1, CRAFTING);
        TestHost.tick(2400);
        Config.DECAY_IDLE_TICKS.set(24000);
        // Arcane lost one or two levels from 60, no more.
        assertTrue(data.get(ARCANE) < 60 && data.get(ARCANE) >= 58);
        // Crafting started one level above the floor and stops at it, without going below.
        assertEquals(floor, data.get(CRAFTING));
        assertTrue(data.statXp(CRAFTING) >= 0);
    }

    @Test
    void negativeTraitsComeAndGo() {
        ServerPlayer player = joinAt(680.5, 70, 0.5);
        PlayerEvolutionData data = EvolutionData.of(player);
        // 36 001 play ticks, a little over 30 minutes at 20 ticks a second, with no stats raised
        // brings on both negative traits at the next evaluation.
        for (int i = 0; i < 36_001; i++) data.incrementPlayTicks();
        TestHost.tick(40);
        assertTrue(data.hasTrait("sedentary") && data.hasTrait("soft_hands"));
        set(player, 12, RUNNING);
        TestHost.tick(40);
        // Running at 12 clears sedentary, while soft_hands stays.
        assertFalse(data.hasTrait("sedentary"));
        assertTrue(data.hasTrait("soft_hands"));
        // With negative traits disabled, the next evaluation removes the one still held.
        Config.ENABLE_NEGATIVE_TRAITS.set(false);
        TestHost.tick(40);
        Config.ENABLE_NEGATIVE_TRAITS.set(true);
        assertFalse(data.hasTrait("soft_hands"));
    }

    @Test
    void traitEffectsApplyWhileTheirConditionHolds() {
        // The player stands at y 20 under stone at y 30, with water at feet and head, which sets
        // up the underground and underwater conditions.
        ServerPlayer player = joinAt(700.5, 20, 0.5);
        ServerLevel level = player.serverLevel();
        level.setBlock(new BlockPos(700, 30, 0), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(player.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(player.blockPosition().above(), Blocks.WATER.defaultBlockState(), 3);
        for (String trait : new String[] {"natural_recovery", "cold_resistant", "deep_diver", "cave_dweller", "resurgence"}) {
            EvolutionData.of(player).addTrait(trait);
        }
        // A quarter of max health gives the recovery traits something to heal.
        float health = player.getMaxHealth() / 4;
        player.setHealth(health);
        // 100 frozen ticks give cold_resistant something to clear.
        player.setTicksFrozen(100);
        TestHost.tick(40);
        assertTrue(player.getHealth() > health);
        assertEquals(0, player.getTicksFrozen());
        assertTrue(player.hasEffect(MobEffects.WATER_BREATHING) && player.hasEffect(MobEffects.NIGHT_VISION));
        // Amplifier 1 is Regeneration II.
        assertEquals(1, player.getEffect(MobEffects.REGENERATION).getAmplifier());

        ServerPlayer watcher = joinAt(720.5, 70, 0.5);
        EvolutionData.of(watcher).addTrait("night_watcher");
        long time = level.getDayTime();
        // Day time 14000 is night in vanilla; the old time is restored after the ticks.
        level.setDayTime(14000);
        TestHost.tick(40);
        level.setDayTime(time);
        assertTrue(watcher.hasEffect(MobEffects.NIGHT_VISION));
    }

    @Test
    void evolutionIsHintedThenUnlocksBecomesTheFormAndRollsAMutation() {
        ServerPlayer player = joinAt(740.5, 70, 0.5);
        // Endurance 40 with running 30 only earns the near hint, not athlete.
        PlayerEvolutionData data = set(player, 40, ENDURANCE);
        set(player, 30, RUNNING);
        TestHost.tick(40);
        assertFalse(data.hasEvolution("athlete"));
        assertTrue(notified(player, NotificationPayload.KIND_HINT, "evolution.hint.near"));
        double chance = Config.MUTATION_CHANCE.get();
        // A chance of 1.0 makes the unlock's mutation roll certain.
        Config.MUTATION_CHANCE.set(1.0);
        set(player, 35, RUNNING);
        TestHost.tick(40);
        Config.MUTATION_CHANCE.set(chance);
        assertTrue(data.hasEvolution("athlete"));
        assertEquals("athlete", data.currentEvolution());
        assertTrue(notified(player, NotificationPayload.KIND_EVOLUTION, "athlete"));
        // The new form rolled a mutation, announced in chat and by a toast.
        assertEquals(1, data.mutations().size());
        String mutation = data.mutations().iterator().next();
        assertTrue(notified(player, NotificationPayload.KIND_MUTATION, mutation));
        assertTrue(player.receivedMessages().contains(
                Component.translatable(MutationRegistry.get(mutation).descriptionKey()).withStyle(ChatFormatting.GRAY)));
    }

    @Test
    void dataDrivenFormsChainInOnePass() {
        ServerPlayer player = joinAt(760.5, 70, 0.5);
        // With all five stats at 100, a single evaluation after 40 ticks walks the whole chain.
        PlayerEvolutionData data = set(player, 100, STRENGTH, MELEE_COMBAT, KILLS, DAMAGE_TAKEN, DAMAGE_SURVIVED);
        TestHost.tick(40);
        // warrior -> berserker -> warlord -> apex_predator (read from data/evolution/evolution/).
        assertEquals(List.of("human", "warrior", "berserker", "warlord", "apex_predator"), data.evolutionHistory());
        assertEquals("apex_predator", data.currentEvolution());
    }

    @Test
    void reloadedEvolutionDataIsCheckedAndExclusionsHold() {
        // Three extra evolution files: hermit is valid and excludes athlete, nameless has no id,
        // and orphan names a parent that does not exist.
        Map<String, String> extra = Map.of(
                "hermit", "{\"id\":\"hermit\",\"parents\":[\"human\"],\"exclusions\":[\"athlete\"],"
                        + "\"stat_requirements\":[{\"stat\":\"walking\",\"min\":5}]}",
                "nameless", "{\"parents\":[\"human\"]}",
                "orphan", "{\"id\":\"orphan\",\"parents\":[\"nobody\"]}");
        ResourceManager data = (directory, suffix) -> {
            Map<ResourceLocation, String> files = new LinkedHashMap<>(ResourceManager.CLASSPATH.listResources(directory, suffix));
            if (directory.equals("evolution")) extra.forEach((path, json) -> files.put(EvolutionMod.id(path), json));
            return files;
        };
        // Posting the reload event collects the registered listeners, and each one is run against
        // this data.
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(listener -> listener.reload(data));
        try {
            assertNotNull(EvolutionRegistry.get("hermit"));
            assertNotNull(EvolutionRegistry.get("apex_predator"));
            // orphan is dropped because its parent does not exist, while the valid entries load
            // beside the shipped ones.
            assertEquals(null, EvolutionRegistry.get("orphan"));
            ServerPlayer athlete = joinAt(780.5, 70, 0.5);
            ServerPlayer walker = joinAt(800.5, 70, 0.5);
            set(athlete, 5, WALKING).addEvolution("athlete");
            set(walker, 5, WALKING);
            TestHost.tick(40);
            // Both players meet walking 5, but the player holding athlete is kept from hermit by
            // the exclusion.
            assertFalse(EvolutionData.of(athlete).hasEvolution("hermit"));
            assertTrue(EvolutionData.of(walker).hasEvolution("hermit"));
        } finally {
            // Reloading from the classpath alone, even when an assertion fails, keeps the extra
            // forms out of later tests; the check below shows hermit is gone.
            NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners()
                    .forEach(listener -> listener.reload(ResourceManager.CLASSPATH));
        }
        assertEquals(null, EvolutionRegistry.get("hermit"));
    }

    @Test
    void synergiesAreRecomputedEachEvaluation() {
        ServerPlayer player = joinAt(820.5, 70, 0.5);
        // Agility, jumping and running at 60 together earn swift_wind.
        PlayerEvolutionData data = set(player, 60, AGILITY, JUMPING, RUNNING);
        TestHost.tick(40);
        assertTrue(data.synergies().contains("swift_wind"));
        assertTrue(notified(player, NotificationPayload.KIND_SYNERGY, "swift_wind"));
        set(player, 50, RUNNING);
        TestHost.tick(40);
        // Dropping running to 50 removes swift_wind at the next evaluation, because synergies are
        // recomputed each time rather than kept.
        assertFalse(data.synergies().contains("swift_wind"));
    }

    @Test
    void attributeBonusesSumTheirSourcesWithinTheConfiguredCap() {
        ServerPlayer player = joinAt(860.5, 70, 0.5);
        PlayerEvolutionData data = EvolutionData.of(player);
        double start = Config.START_MAX_HEALTH.get();
        // With nothing raised yet, max health equals the configured start.
        assertEquals(start, player.getMaxHealth(), 1e-4);
        set(player, 10, VITALITY);
        data.addMutation("iron_marrow");
        data.addEvolution("warrior");
        data.addAscension();
        TestHost.tick(40);
        // Vitality 10 x 0.06, iron marrow 4, the warrior form 2, one ascension 4.
        assertEquals(start + 0.6 + 4 + 2 + 4, player.getMaxHealth(), 1e-4);
        // A cap of 5 trims the summed 10.6 down to 5.
        Config.ATTRIBUTE_CAP.get("max_health").set(5.0);
        TestHost.tick(40);
        assertEquals(start + 5, player.getMaxHealth(), 1e-4);
        // A scale of 0 removes the bonus; cap and scale are reset before the check, which reads
        // the value from the evaluation made at scale 0.
        Config.ATTRIBUTE_SCALE.get("max_health").set(0.0);
        TestHost.tick(40);
        Config.ATTRIBUTE_SCALE.get("max_health").set(1.0);
        Config.ATTRIBUTE_CAP.get("max_health").set(60.0);
        assertEquals(start, player.getMaxHealth(), 1e-4);
    }

    /** An ashen goat that breeds, unlike the mod's own. */
    private static AshenGoat breedable(ServerLevel level) {
        // Each offspring is made through this method again, so children can breed as well.
        return new AshenGoat(BlightEntities.ASHEN_GOAT.get(), level) {
            @Override
            public AgeableMob getBreedOffspring(ServerLevel offspringLevel, AgeableMob partner) {
                return breedable(offspringLevel);
            }
        };
    }

    @Test
    void statsAugmentDropsFoodPotionsBreedingEnchantingAndRecovery() {
        ServerPlayer player = joinAt(880.5, 70, 0.5);
        set(player, 100, FARMING, BREEDING);
        set(player, 50, ALCHEMY);
        set(player, 45, ENCHANTING);
        set(player, 35, COLD_ADAPTATION);
        set(player, 30, RECOVERY);
        set(player, 25, RANGED_COMBAT);
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition().offset(2, 0, 0);

        // A diamond stands in for the harvested wheat; farming 100 turns the single drop into at
        // least 3.
        ItemEntity drop = new ItemEntity(level, pos.getX(), pos.getY(), pos.getZ(), new ItemStack(Items.DIAMOND));
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, Blocks.WHEAT.defaultBlockState(), List.of(drop), player));
        assertTrue(drop.getItem().getCount() >= 3);
        // Bone meal is refunded now and then, but never when the block could not take it (air).
        level.setBlockAndUpdate(pos, Blocks.WHEAT.defaultBlockState());
        ItemStack bonemeal = new ItemStack(Items.DIAMOND);
        ItemStack unused = new ItemStack(Items.DIAMOND);
        // 20 tries each: refunds raise the count on the wheat above 1, while the air position
        // never refunds.
        for (int i = 0; i < 20; i++) {
            NeoForge.EVENT_BUS.post(new BonemealEvent(player, level, pos, Blocks.WHEAT.defaultBlockState(), bonemeal));
            NeoForge.EVENT_BUS.post(new BonemealEvent(player, level, pos.above(), Blocks.AIR.defaultBlockState(), unused));
        }
        assertTrue(bonemeal.getCount() > 1);
        assertEquals(1, unused.getCount());
        // Bred as the game does (the child is made a baby beside parent A after the event): 26 tiers
        // age each newborn by 23400 ticks, and about one birth in two brings a twin, born alike.
        set(player, 260, BREEDING);
        Animal parent = breedable(level);
        parent.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        parent.setInLove(player);
        int births = 0;
        List<AshenGoat> newborns;
        // Each round should add one newborn; the loop stops after 20 births, or as soon as the
        // count runs ahead of births because a twin came.
        do {
            parent.spawnChildFromBreeding(level, parent);
            TestHost.tick(1);
            newborns = level.getEntitiesOfClass(AshenGoat.class, parent.getBoundingBox().inflate(1));
        } while (++births < 20 && newborns.size() == births);
        // births + 1 means the last birth brought two goats.
        assertEquals(births + 1, newborns.size(), "a twin is born beside the parent");
        // Breeding 260 gives 26 tiers; each ages a newborn by 900 ticks, so −24000 + 26 × 900 =
        // −600.
        assertTrue(newborns.stream().allMatch(newborn -> newborn.getAge() == -24000 + 26 * 900));

        ItemStack bread = new ItemStack(Items.DIAMOND);
        bread.set(DataComponents.FOOD, new FoodProperties(5, 6f, false));
        float saturation = player.getFoodData().getSaturationLevel();
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, bread));
        // Finishing the food adds 3.5 saturation, as checked against the level read before.
        assertEquals(saturation + 3.5f, player.getFoodData().getSaturationLevel(), 1e-4);
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 0));
        ItemStack potion = new ItemStack(Items.GLASS_BOTTLE);
        potion.set(DataComponents.POTION_CONTENTS, "minecraft:swiftness");
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, potion));
        // The existing swiftness effect's duration goes from 100 to 140 when the potion finishes.
        assertEquals(140, player.getEffect(MobEffects.MOVEMENT_SPEED).getDuration());
        Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), null);
        // Adding the arrow to the level applies the ranged bonus; it is then discarded so it does
        // not fly during later ticks.
        level.addFreshEntity(arrow);
        arrow.discard();
        // 2.0 base + 25 × 0.02 = 2.5 damage.
        assertEquals(2.0 + 25 * 0.02, arrow.getBaseDamage(), 1e-9);
        EnchantmentLevelSetEvent enchant = NeoForge.EVENT_BUS.post(
                new EnchantmentLevelSetEvent(level, pos, Blocks.ENCHANTING_TABLE.defaultBlockState(), 10));
        // The table's level goes from 10 to 12.
        assertEquals(12, enchant.getEnchantLevel());

        player.setHealth(4);
        player.setTicksFrozen(100);
        TestHost.tick(20);
        // 20 ticks of recovery add 30 × 0.004 = 0.12 health: 4 becomes 4.12.
        assertEquals(4 + 30 * 0.004f, player.getHealth(), 1e-4);
        // Frozen ticks fall from 100 to 97 over those 20 ticks.
        assertEquals(97, player.getTicksFrozen());
    }

    @Test
    void prestigeAndAscensionThroughTheCommands() {
        ServerPlayer player = joinAt(900.5, 70, 0.5);
        PlayerEvolutionData data = set(player, 99, WALKING);
        // Walking at 99 is below the required 100, so prestige is refused and the rank stays 0.
        TestHost.run(player, "/evolution prestige walking");
        assertEquals(0, data.prestigeRank(WALKING));
        assertEquals(t("evolution.command.prestige_refused", t(WALKING.translationKey()), 100), said(player));
        set(player, 100, WALKING);
        // Without a stat, the command lists what is ready, including walking now that it is at
        // 100.
        TestHost.run(player, "/evolution prestige");
        assertTrue(player.receivedMessages().stream().anyMatch(m -> m.getString().contains(t("evolution.command.prestige_ready"))));
        TestHost.run(player, "/evolution prestige walking");
        assertEquals(1, data.prestigeRank(WALKING));
        assertEquals(0, data.get(WALKING));
        // Prestige resets walking to 0 and raises its cap by the configured bonus.
        assertEquals(100 + Config.PRESTIGE_CAP_BONUS.get(), data.maxLevel(WALKING));
        // Every gain is raised by the rank.
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
        // The jump's XP is the usual figure times 1 + the prestige XP bonus, because walking now
        // carries a rank.
        assertEquals(0.22 * Progression.pace(JUMPING) * Config.STAT_XP_SCALE.get()
                * (1 + Config.PRESTIGE_XP_BONUS.get()), data.statXp(JUMPING), 1e-9);

        // Four more prestiges give five ranks in total, checked after ascension.
        for (EvolutionStat stat : new EvolutionStat[] {RUNNING, JUMPING, CLIMBING, HUNGER}) {
            set(player, 100, stat);
            TestHost.run(player, "/evolution prestige " + stat.id());
        }
        data.addMutation("iron_marrow");
        TestHost.run(player, "/evolution ascend confirm");
        // Ascension is refused while no legendary form is held.
        assertEquals(t("evolution.ascension.need_legendary"), said(player));
        data.addEvolution("apex_predator");
        TestHost.run(player, "/evolution ascend");
        // ascend without confirm only asks for confirmation and changes nothing yet.
        assertEquals(t("evolution.command.ascend_confirm"), said(player));
        assertEquals(0, data.ascensions());
        TestHost.run(player, "/evolution ascend confirm");
        assertEquals(1, data.ascensions());
        assertFalse(data.hasEvolution("apex_predator"));
        // Ascension clears the legendary form but keeps all 5 prestige ranks and the mutation.
        assertEquals(5, data.totalPrestige());
        assertTrue(data.hasMutation("iron_marrow"));
        // Max health is start + 4 from iron marrow + the ascension bonus.
        assertEquals(Config.START_MAX_HEALTH.get() + 4 + Config.ASCENSION_HEALTH_BONUS.get(), player.getMaxHealth(), 1e-4);
    }

    @Test
    void aTraitUnlocksAtItsThresholdWithAToastAndItsAdvancements() {
        ServerPlayer player = joinAt(920.5, 70, 0.5);
        set(player, 20, ENDURANCE);
        // Endurance 20 meets the fit threshold at the next evaluation.
        TestHost.tick(40);
        assertTrue(EvolutionData.of(player).hasTrait("fit"));
        assertTrue(notified(player, NotificationPayload.KIND_TRAIT, "fit"));
        // The evaluation that saw it grants the advancements.
        ServerAdvancementManager manager = player.server.getAdvancements();
        for (String id : new String[] {"root", "first_trait", "first_level"}) {
            // Each advancement's progress must be done; the id is passed as the failure message.
            assertTrue(player.getAdvancements().getOrStartProgress(manager.get(EvolutionMod.id(id))).isDone(), id);
        }
        // specialist is not granted by this evaluation.
        assertFalse(player.getAdvancements().getOrStartProgress(manager.get(EvolutionMod.id("specialist"))).isDone());
        // Every id the evaluation grants has its advancement loaded (a missing one would be skipped silently).
        for (String id : new String[] {"root", "first_level", "specialist", "master", "polymath", "first_trait",
                "ten_traits", "many_traits", "first_evolution", "deep_evolution", "hybrid", "legendary", "secret",
                "mana_user", "bag_open", "bag_full", "nemesis_born", "nemesis_slain", "full_set", "blight_entered",
                "purifier", "blight_mother"}) {
            // Each id must resolve to a loaded advancement.
            assertNotNull(manager.get(EvolutionMod.id(id)), id);
        }
    }
}
