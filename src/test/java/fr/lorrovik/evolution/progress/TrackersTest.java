/*
 * Tests how player stats grow in response to game events and to per-player ticking. Each test
 * joins a fresh player through TestHost at its own x coordinate. It then either posts NeoForge
 * events straight onto the event bus or moves the player and runs ticks, and compares stat
 * progress before and after. The later tests pin exact numbers: the flight and teleport
 * exclusions, the shrinking yield of jumping in place, trait damage multipliers and the mining
 * depth bonus.
 */
package fr.lorrovik.evolution.progress;

import static fr.lorrovik.evolution.stats.EvolutionStat.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.PlayerBrewedPotionEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

/** The trackers fed by the events the game posts and by the per-player tick. */
class TrackersTest {
    /** A stat's whole progress as one growing number: its level, then its XP towards the next. */
    static double progress(ServerPlayer player, EvolutionStat stat) {
        // Weights the level by a million so a level-up always outranks any XP. For example, level
        // 2 with 5.5 XP gives 2000005.5. The ordering holds only while XP within one level stays
        // below 1e6.
        return EvolutionData.of(player).get(stat) * 1e6 + EvolutionData.of(player).statXp(stat);
    }

    /** Puts the stats at this level with no XP towards the next; the player's data back. */
    static PlayerEvolutionData set(ServerPlayer player, int level, EvolutionStat... stats) {
        // Each listed stat gets the same level and its XP is zeroed. The data object itself is
        // returned so the caller can keep working on it.
        for (EvolutionStat stat : stats) EvolutionData.of(player).setStatProgress(stat, level, 0);
        return EvolutionData.of(player);
    }

    /**
     * Requires growth strictly above the baseline, so a baseline of 0 only proves that a freshly
     * joined player gained some progress. The failure message names the stat that stayed put.
     */
    static void assertGrew(ServerPlayer player, double before, EvolutionStat... stats) {
        for (EvolutionStat stat : stats) assertTrue(progress(player, stat) > before, stat + " did not grow");
    }

    /** A player joined at the given spot, its join setup done. */
    static ServerPlayer joinAt(double x, double y, double z) {
        ServerPlayer player = TestHost.join();
        player.moveTo(x, y, z);
        // One tick after the move lets the join handling and the first per-player tick run at the
        // chosen spot before the test acts.
        TestHost.tick(1);
        return player;
    }

    /**
     * Only x and y change, z is kept. The ten ticks give the per-player tick time to sample the
     * new position.
     */
    private static void moveAndSample(ServerPlayer player, double dx, double dy) {
        player.moveTo(player.getX() + dx, player.getY() + dy, player.getZ());
        TestHost.tick(10);
    }

    @Test
    void movementCreditsWalkSprintSwimAndClimb() {
        ServerPlayer player = joinAt(300.5, 70, 0.5);
        ServerLevel level = player.serverLevel();
        player.setOnGround(true);
        moveAndSample(player, 3, 0);
        assertGrew(player, 0, WALKING, DISTANCE_TRAVELED);
        player.setSprinting(true);
        moveAndSample(player, 4, 0);
        assertGrew(player, 0, RUNNING, AGILITY);
        player.setSprinting(false);
        // After the earlier moves the player stands at x 307.5, so this puts water in block (309,
        // 70, 0), and the 2-block move ends inside it. Flag 3 is the usual
        // block-update-plus-client-sync setting.
        level.setBlock(BlockPos.containing(player.getX() + 2, 70, 0.5), Blocks.WATER.defaultBlockState(), 3);
        moveAndSample(player, 2, 0);
        assertGrew(player, 0, SWIMMING);
        // The ladder goes one block above the player's water block, so the 1-block climb ends
        // inside it.
        level.setBlock(BlockPos.containing(player.getX(), 71, 0.5), Blocks.LADDER.defaultBlockState(), 3);
        moveAndSample(player, 0, 1);
        assertGrew(player, 0, CLIMBING);
    }

    @Test
    void jumpCreditsJumpingAndAgility() {
        ServerPlayer player = joinAt(320.5, 70, 0.5);
        // No physical jump happens; the tracker only sees the posted event.
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
        assertGrew(player, 0, JUMPING, AGILITY);
    }

    @Test
    void damageDealtAndTakenAreCredited() {
        ServerPlayer player = joinAt(340.5, 70, 0.5);
        Monster zombie = EntityType.ZOMBIE.create(player.level());
        // The zombie is hurt directly with a player-attack source, which the test expects to count
        // as melee.
        zombie.hurt(player.damageSources().playerAttack(player), 3);
        assertGrew(player, 0, MELEE_COMBAT, STRENGTH);
        // An arrow-type damage source with a fireball as the direct entity and the player as owner
        // is what this test treats as a ranged hit.
        zombie.hurt(player.damageSources().arrow(new SmallFireball(EntityType.SMALL_FIREBALL, player.level()), player), 3);
        assertGrew(player, 0, RANGED_COMBAT);
        player.hurt(zombie.damageSources().mobAttack(zombie), 1);
        assertGrew(player, 0, DAMAGE_TAKEN, RESILIENCE);
        // A 1-point hit at full health must not count as survived.
        assertEquals(0, progress(player, DAMAGE_SURVIVED));
        // A hit that leaves a quarter of the health or less counts as survived.
        player.setHealth(player.getMaxHealth() * 0.3f);
        // With a max health of 20, 6 health minus this 1-point hit leaves 5, exactly a quarter.
        player.hurt(zombie.damageSources().mobAttack(zombie), 1);
        assertGrew(player, 0, DAMAGE_SURVIVED, WILLPOWER);
    }

    @Test
    void killsCreditAndToughVictimsTrainWillpower() {
        ServerPlayer player = joinAt(360.5, 70, 0.5);
        Monster weak = EntityType.ZOMBIE.create(player.level());
        // 100 damage is enough to kill a default zombie, which the next line checks.
        weak.hurt(player.damageSources().playerAttack(player), 100);
        assertTrue(weak.isDeadOrDying());
        assertGrew(player, 0, KILLS);
        // Exact zero shows a weak victim adds nothing to willpower.
        assertEquals(0, progress(player, WILLPOWER));
        Monster tough = EntityType.ZOMBIE.create(player.level());
        // The tough zombie differs from the weak one only in its base max health of 40.
        tough.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40);
        tough.hurt(player.damageSources().playerAttack(player), 100);
        assertGrew(player, 0, WILLPOWER);
    }

    @Test
    void survivalIsSampledEachSecondAndOnHealEatAndSleep() {
        ServerPlayer player = joinAt(380.5, 70, 0.5);
        ServerLevel level = player.serverLevel();
        BlockPos feet = player.blockPosition();
        level.setBlock(feet, Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(feet.above(), Blocks.WATER.defaultBlockState(), 3);
        // Together these give every survival condition at once: submerged head and feet, low air,
        // low food, burning, freezing and low health. One 20-tick second should then credit all of
        // them.
        player.setAirSupply(20);
        player.getFoodData().setFoodLevel(2);
        player.igniteForSeconds(5);
        player.setTicksFrozen(140);
        player.setHealth(2);
        TestHost.tick(20);
        assertGrew(player, 0, HUNGER, FIRE_ADAPTATION, COLD_ADAPTATION,
                AQUATIC_ADAPTATION, SWIMMING, VITALITY, DAMAGE_SURVIVED);

        double recovery = progress(player, RECOVERY);
        player.heal(2);
        assertGrew(player, recovery, RECOVERY);
        double hunger = progress(player, HUNGER);
        ItemStack bread = new ItemStack(Items.DIAMOND);
        // A diamond given a food component is enough to count as eaten food; the item type does
        // not matter.
        bread.set(DataComponents.FOOD, new FoodProperties(5, 6f, false));
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, bread));
        assertGrew(player, hunger, HUNGER);

        recovery = progress(player, RECOVERY);
        player.startSleeping(feet.offset(5, 0, 0));
        // Twenty ticks asleep should credit recovery again, measured against the value taken after
        // the heal.
        TestHost.tick(20);
        assertGrew(player, recovery, RECOVERY);
        player.stopSleeping();

        // Awake at night: a watch every 100 ticks sharpens perception.
        long time = level.getDayTime();
        level.setDayTime(14000);
        double perception = progress(player, PERCEPTION);
        TestHost.tick(100);
        // The original day time is put back before asserting, so the level does not stay at night.
        level.setDayTime(time);
        assertGrew(player, perception, PERCEPTION);
    }

    @Test
    void environmentAndExplorationAreSampled() {
        ServerPlayer player = joinAt(400.5, 70, 0.5);
        ServerLevel overworld = player.serverLevel();
        player.teleportTo(player.server.getLevel(Level.NETHER), 0.5, 70, 0.5, 0, 0);
        // Forty ticks in each dimension are enough for at least one exposure sample.
        TestHost.tick(40);
        assertGrew(player, 0, NETHER_EXPOSURE);
        player.teleportTo(player.server.getLevel(Level.END), 0.5, 70, 0.5, 0, 0);
        TestHost.tick(40);
        assertGrew(player, 0, END_EXPOSURE);

        // Back home, far from spawn, under a roof, in a cold ocean: every sample credits.
        var ocean = new MappedRegistry<Biome>(Registries.BIOME).register(
                ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("frozen_ocean")), new Biome(0.0f));
        var plains = overworld.getBiome(player.blockPosition());
        // The frozen_ocean biome is set on the overworld for the duration of the sample and
        // swapped back before asserting.
        overworld.setBiome(ocean);
        // A stone block at y 30 above a player placed at y 20 acts as the roof. x 1500 keeps the
        // player far from spawn.
        overworld.setBlock(new BlockPos(1500, 30, 0), Blocks.STONE.defaultBlockState(), 3);
        player.teleportTo(overworld, 1500.5, 20, 0.5, 0, 0);
        TestHost.tick(120);
        overworld.setBiome(plains);
        assertGrew(player, 0, AQUATIC_ADAPTATION, COLD_ADAPTATION, BIOME_EXPOSURE,
                EXPLORATION, UNDERGROUND_EXPOSURE);
        // Visited biomes are recorded as "namespace:path" strings.
        assertTrue(EvolutionData.of(player).visitedBiomes().contains("minecraft:frozen_ocean"));
    }

    private static void breakBlock(ServerPlayer player, BlockPos pos, Block block) {
        // Only the event is posted, so the block at pos is neither read nor removed. The test
        // chooses which block the tracker sees.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.level(), pos, block.defaultBlockState(), player));
    }

    @Test
    void brokenBlocksCreditTheirTrade() {
        ServerPlayer player = joinAt(420.5, 70, 0.5);
        BlockPos pos = new BlockPos(420, 60, 3);
        breakBlock(player, pos, Blocks.OAK_LOG);
        assertGrew(player, 0, WOODCUTTING);
        breakBlock(player, pos, Blocks.WHEAT);
        assertGrew(player, 0, FARMING);
        breakBlock(player, pos, BuiltInRegistries.BLOCK.get(EvolutionMod.id("white_magirite_ore")));
        assertGrew(player, 0, MINING, PERCEPTION);
        breakBlock(player, pos, Blocks.STONE);
        assertGrew(player, 0, ENDURANCE);
    }

    @Test
    void interactionsCreditCraftAlchemyBreedingAndUtilityBlocks() {
        ServerPlayer player = joinAt(440.5, 70, 0.5);
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, new ItemStack(Items.IRON_INGOT, 4)));
        assertGrew(player, 0, CRAFTING);
        double crafting = progress(player, CRAFTING);
        // Smelting also credits crafting, checked against the value already raised by the craft.
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, new ItemStack(Items.IRON_INGOT, 4)));
        assertGrew(player, crafting, CRAFTING);
        NeoForge.EVENT_BUS.post(new PlayerBrewedPotionEvent(player, new ItemStack(Items.GLASS_BOTTLE)));
        assertGrew(player, 0, ALCHEMY, ARCANE);
        double alchemy = progress(player, ALCHEMY);
        ItemStack potion = new ItemStack(Items.GLASS_BOTTLE);
        potion.set(DataComponents.POTION_CONTENTS, "minecraft:swiftness");
        // Finishing a potion should raise alchemy above what brewing gave.
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, potion));
        assertGrew(player, alchemy, ALCHEMY);
        Monster parent = EntityType.ZOMBIE.create(player.level());
        // The child is null and the player is passed as the one causing the breeding.
        NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(parent, parent, null, player));
        assertGrew(player, 0, BREEDING);
        BlockPos pos = new BlockPos(440, 70, 5);
        // Bone meal on a block that cannot take it (air) is not used and teaches nothing.
        double farming = progress(player, FARMING);
        NeoForge.EVENT_BUS.post(new BonemealEvent(player, player.level(), pos, Blocks.AIR.defaultBlockState(), new ItemStack(Items.DIAMOND)));
        // Exact equality proves this event gave no farming at all.
        assertEquals(farming, progress(player, FARMING));
        // Wheat is placed first so the position really holds a block that can take bone meal.
        player.level().setBlock(pos, Blocks.WHEAT.defaultBlockState(), 3);
        NeoForge.EVENT_BUS.post(new BonemealEvent(player, player.level(), pos, Blocks.WHEAT.defaultBlockState(), new ItemStack(Items.DIAMOND)));
        assertGrew(player, farming, FARMING);
        player.level().setBlock(pos, Blocks.ENCHANTING_TABLE.defaultBlockState(), 3);
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
        assertGrew(player, 0, ENCHANTING);
        // A right-click on a brewing stand is checked against the alchemy already earned from
        // brewing and drinking.
        alchemy = progress(player, ALCHEMY);
        player.level().setBlock(pos, Blocks.BREWING_STAND.defaultBlockState(), 3);
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
        assertGrew(player, alchemy, ALCHEMY);
    }

    // ---- the rules the trackers rest on

    @Test
    void teleportsAndFlightAreNotCredited() {
        ServerPlayer player = joinAt(460.5, 70, 0.5);
        player.setOnGround(true);
        // A 50-block jump within one sample is treated as a teleport and earns no walking.
        moveAndSample(player, 50, 0);
        player.getAbilities().flying = true;
        moveAndSample(player, 5, 0);
        assertEquals(0, progress(player, WALKING));
        player.getAbilities().flying = false;
        // The flight moved the reference point along: only the 3 blocks walked afterwards count.
        moveAndSample(player, 3, 0);
        // 3 blocks × 0.030 per block × the stat's pace × the configured scale. Because progress
        // weights the level by a million, matching this also proves the stat is still at level 0.
        assertEquals(3 * 0.030 * Progression.pace(WALKING) * Config.STAT_XP_SCALE.get(),
                progress(player, WALKING), 1e-9);
    }

    @Test
    void jumpingInPlaceEndsUpNearlyWorthless() {
        ServerPlayer still = joinAt(480.5, 70, 0.5);
        // The two players stand 40 blocks apart on z, so their jumps do not share a spot.
        ServerPlayer roaming = joinAt(480.5, 70, 40.5);
        double[] last = new double[2];
        for (int jump = 0; jump < 8; jump++) {
            // Progress is captured before every jump, so after the loop these hold the values from
            // just before the eighth jump.
            last[0] = progress(still, JUMPING);
            last[1] = progress(roaming, JUMPING);
            // Only the roaming player moves, 4 blocks before each jump. The other repeats the same
            // spot.
            roaming.moveTo(roaming.getX() + 4, 70, roaming.getZ());
            NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(still));
            NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(roaming));
        }
        // Same repetitions, same yield: the eighth jump on the spot brings 5 % of a jump elsewhere.
        assertEquals(0.05, (progress(still, JUMPING) - last[0])
                / (progress(roaming, JUMPING) - last[1]), 1e-9);
    }

    @Test
    void traitsAdjustDamageDealtAndTaken() {
        ServerPlayer player = joinAt(500.5, 70, 0.5);
        for (String trait : new String[] {"heat_resistant", "iron_body", "marksman", "berserker"}) {
            EvolutionData.of(player).addTrait(trait);
        }
        float health = player.getHealth();
        player.hurt(player.damageSources().source(DamageTypes.IN_FIRE), 4);
        // The two multipliers stack: 4 × 0.70 × 0.95 = 2.66 health lost.
        assertEquals(health - 4 * 0.70f * 0.95f, player.getHealth(), 1e-4);

        Monster zombie = EntityType.ZOMBIE.create(player.level());
        zombie.hurt(player.damageSources().arrow(new SmallFireball(EntityType.SMALL_FIREBALL, player.level()), player), 5);
        // The 5-point ranged hit takes 6 from the zombie's 20, a factor of 1.2.
        assertEquals(20 - 6, zombie.getHealth(), 1e-4);
        // Berserker: at a quarter of its health, the player strikes 37.5 % harder in melee.
        player.setHealth(player.getMaxHealth() / 4);
        zombie.hurt(player.damageSources().playerAttack(player), 4);
        // The zombie is at 14 after the arrow, and the 4-point melee hit removes 5.5.
        assertEquals(14 - 5.5f, zombie.getHealth(), 1e-4);
    }

    @Test
    void miningPaysForDepthButNotForCreativeOrInstantBlocks() {
        ServerPlayer deep = joinAt(520.5, 70, 0.5);
        ServerPlayer surface = joinAt(520.5, 70, 40.5);
        Block ore = BuiltInRegistries.BLOCK.get(EvolutionMod.id("white_magirite_ore"));
        breakBlock(deep, new BlockPos(520, -10, 0), ore);
        breakBlock(surface, new BlockPos(520, 60, 40), ore);
        // The same ore pays 1.6 times as much at y -10 as at y 60.
        assertEquals(1.6, progress(deep, MINING) / progress(surface, MINING), 1e-9);

        double mining = progress(surface, MINING);
        breakBlock(surface, new BlockPos(520, 60, 40), Blocks.SHORT_GRASS);
        surface.getAbilities().instabuild = true;
        // Short grass breaks instantly and the stone is broken in creative, so neither may change
        // mining; exact equality checks both.
        breakBlock(surface, new BlockPos(520, 60, 40), Blocks.STONE);
        assertEquals(mining, progress(surface, MINING));
    }
}
