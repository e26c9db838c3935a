/*
 * These tests cover putrid soil: how it spreads and how deep, the tendrils and shrooms that grow
 * on it and harm what touches them, the green torch's ward, the effects of standing on rot, cures
 * by hand and by the blue torch, and the night outbreak that ends when the mother dies. Most
 * scenes raise the random tick speed to 4096 for a short run, then put back vanilla's default of
 * 3. The helpers build soil at a given depth and read the depth back.
 */
package fr.lorrovik.evolution.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.MagiriteTorches;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.dimension.BlightState;
import fr.lorrovik.evolution.entity.BlightBeast;
import fr.lorrovik.evolution.entity.BlightEntities;
import fr.lorrovik.evolution.entity.BlightMother;
import fr.lorrovik.evolution.network.NotificationPayload;
import fr.lorrovik.evolution.putrid.PutridBlocks;
import fr.lorrovik.evolution.putrid.PutridOutbreak;
import fr.lorrovik.evolution.putrid.PutridShroomBlock;
import fr.lorrovik.evolution.putrid.PutridSoilBlock;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

/** Putrid soil, its growths, the green ward, the outbreak and the cures. */
class PutridTest {
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();

    private static BlockState soil(int spread) {
        return PutridBlocks.SOIL.get().defaultBlockState().setValue(PutridSoilBlock.SPREAD, spread);
    }

    private void randomTickSpeed(int speed) {
        // The rule is set on the whole server, so it affects every level until it is set again.
        server.getGameRules().getRule(GameRules.RULE_RANDOMTICKING).set(speed, server);
    }

    private int spreadAt(int x, int y, int z) {
        BlockState state = level.getBlockState(new BlockPos(x, y, z));
        // -1 marks a block that is not putrid soil, which keeps it apart from soil at depth 0.
        return state.getBlock() instanceof PutridSoilBlock ? state.getValue(PutridSoilBlock.SPREAD) : -1;
    }

    @Test
    void rotSpreadsOneStepDeeperGrowsAndItsGrowthsBite() {
        randomTickSpeed(4096);
        Config.SHROOM_DENSITY.set(1.0);
        Config.TENDRIL_DENSITY.set(1.0);
        Config.SHROOM_GROWTH_CHANCE.set(1.0);
        Config.TENDRIL_DAMAGE.set(2.0);
        Config.PUTRID_WARD_RADIUS.set(3);
        // A row of dirt at y 64, z 300 from x 296 to 316; the rot starts at x 300, 3 deep; a green torch
        // stands 3 above x 297.
        for (int x = 296; x <= 316; x++) level.setBlockAndUpdate(new BlockPos(x, 64, 300), Blocks.DIRT.defaultBlockState());
        // The rot starts at depth 3 at x 300, in the middle of the dirt row.
        level.setBlockAndUpdate(new BlockPos(300, 64, 300), soil(3));
        level.setBlockAndUpdate(new BlockPos(297, 67, 300), MagiriteTorches.standing(Magirite.GREEN).defaultBlockState());
        TestHost.tick(400);
        randomTickSpeed(3);

        // East of the seed, each block is one step deeper than its west neighbour: x 301 is 4, and
        // x 312 is 15.
        for (int x = 301; x <= 312; x++) assertEquals(x - 297, spreadAt(x, 64, 300), "one step deeper at x " + x);
        assertEquals(-1, spreadAt(313, 64, 300), "rot 15 deep pushes no further");
        // West of the seed the depth also rises: x 299 is 4 and x 298 is 5.
        assertEquals(5, spreadAt(298, 64, 300));
        assertEquals(-1, spreadAt(297, 64, 300), "the green torch wards the ground within its reach");
        assertTrue(level.getBlockState(new BlockPos(302, 65, 300)).is(PutridBlocks.TENDRIL.get()), "tendrils from depth 3");
        BlockState shroom = level.getBlockState(new BlockPos(306, 65, 300));
        // x 306 sits on rot of depth 9.
        assertEquals(PutridShroomBlock.MAX_STAGE, shroom.getValue(PutridShroomBlock.STAGE), "shrooms from depth 6, ripened");

        ServerPlayer walker = TestHost.join();
        // The near zombie is 2 blocks from the shroom at x 306, and the far one is 5 blocks away.
        Mob near = BlightTest.spawn(EntityType.ZOMBIE, level, 308.5, 65, 300.5);
        Mob far = BlightTest.spawn(EntityType.ZOMBIE, level, 311.5, 65, 300.5);
        walker.teleportTo(level, 306.5, 65, 300.5, 0, 0);
        TestHost.tick(1);
        assertTrue(level.getBlockState(new BlockPos(306, 65, 300)).isAir(), "walking into a shroom bursts it");
        assertTrue(walker.hasEffect(MobEffects.POISON) && near.hasEffect(MobEffects.POISON));
        assertFalse(far.hasEffect(MobEffects.POISON), "a large shroom reaches 3 blocks");

        ServerPlayer caught = TestHost.join();
        caught.teleportTo(level, 302.5, 65, 300.5, 0, 0);
        // 20 ticks is one second, so a single sting takes off exactly 2.0, the configured tendril
        // damage.
        TestHost.tick(20);
        assertTrue(caught.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(caught.getMaxHealth() - 2.0f, caught.getHealth(), "a tendril stings once a second");
    }

    @Test
    void standingOnRotAndCuringIt() {
        // Growth densities of 0 keep shrooms and tendrils out of this scene.
        Config.SHROOM_DENSITY.set(0.0);
        Config.TENDRIL_DENSITY.set(0.0);
        Config.PUTRID_FAUNA_CHANCE.set(1.0);
        Config.PUTRID_LIGHTNING_CHANCE.set(1.0);
        int[] bolts = {0};
        NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
            if (event.getEntity() instanceof LightningBolt bolt
                    && Math.abs(bolt.getX() - 330.5) <= 9 && Math.abs(bolt.getZ() - 340.5) <= 9) bolts[0]++;
        });
        ServerPlayer player = TestHost.join();
        player.getAbilities().invulnerable = true;
        PlayerEvolutionData data = EvolutionData.of(player);
        level.setBlockAndUpdate(new BlockPos(330, 64, 340), soil(15));
        player.teleportTo(level, 330.5, 65, 340.5, 0, 0);
        player.setOnGround(true);
        // Clear time 0, 200 ticks of rain with thunder: a storm that outlasts the 100-tick run.
        level.setWeatherParameters(0, 200, true, true);
        // 100 ticks is 5 seconds, so the expected 5 bolts are one a second.
        TestHost.tick(100);
        // The storm is cleared and the player taken off the ground, so the steps below run without
        // them.
        level.setWeatherParameters(0, 0, false, false);
        player.setOnGround(false);
        assertTrue(player.hasEffect(MobEffects.HUNGER), "stepping on rot brings hunger");
        assertEquals(5, bolts[0], "a storm strikes near a player on rot once a second");
        assertFalse(level.getEntitiesOfClass(BlightBeast.class, new AABB(new BlockPos(330, 65, 340)).inflate(11)).isEmpty(),
                "dead things walk near a player on rot");

        level.setBlockAndUpdate(new BlockPos(331, 64, 341), soil(15));
        player.gameMode.destroyBlock(new BlockPos(331, 64, 341));
        // The Purification XP after one hand-broken block is the baseline for the torch's credit
        // below.
        double byHand = data.statXp(EvolutionStat.PURIFICATION);
        assertTrue(byHand > 0, "breaking rot by hand trains Purification");

        BlockPos from = new BlockPos(333, 64, 339), to = new BlockPos(335, 64, 341);
        // A 3 by 3 patch of 9 soil blocks, with the blue torch above its centre.
        BlockPos.betweenClosed(from, to).forEach(pos -> level.setBlockAndUpdate(pos, soil(15)));
        level.setBlockAndUpdate(new BlockPos(334, 65, 340), MagiriteTorches.standing(Magirite.BLUE).defaultBlockState());
        randomTickSpeed(4096);
        TestHost.tick(100);
        randomTickSpeed(3);
        assertEquals(9, ReflectionTest.count(level, from, to, Blocks.DIRT), "the blue torch cures the rot");
        assertTrue(data.statXp(EvolutionStat.PURIFICATION) > byHand, "the torch's cures are credited to the nearest player");
    }

    @Test
    void nightOutbreakSeedsRotUntilTheMotherIsSlain() {
        Config.PUTRID_OUTBREAK_CHANCE.set(1.0);
        ServerPlayer player = TestHost.join();
        player.teleportTo(level, 2000.5, 100, 2000.5, 0, 0);
        // Up to the tick before this player's next world-event roll (every 6000 ticks of its own phase).
        while ((level.getGameTime() + 1 + player.getId()) % 6000 != 0) TestHost.tick(1);
        // Dirt every other layer from 8 below to 8 above the player, 23 to 65 blocks away: each try of a
        // seed site finds dirt with air above about half the time.
        java.util.List<BlockPos> field = new java.util.ArrayList<>();
        for (int dx = -65; dx <= 65; dx++) {
            for (int dz = -65; dz <= 65; dz++) {
                double distance = Math.sqrt(dx * dx + dz * dz);
                if (distance < 23 || distance > 65) continue;
                for (int y = 92; y <= 108; y += 2) field.add(new BlockPos(2000 + dx, y, 2000 + dz));
            }
        }
        field.forEach(pos -> level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState()));
        // Rounds down to the start of the current day, moves to the next one, then adds 14000 for
        // night. From 30000 this gives 24000 + 24000 + 14000 = 62000.
        level.setDayTime(level.getDayTime() / 24000 * 24000 + 24000 + 14000);
        try {
            // One tick reaches this player's roll.
            TestHost.tick(1);
            assertEquals(1, field.stream().filter(pos -> spreadAt(pos.getX(), pos.getY(), pos.getZ()) == 0).count(),
                    "one seed of rot planted at night");
            assertTrue(player.receivedPayloads().stream().anyMatch(payload ->
                    payload instanceof NotificationPayload notice && notice.id().equals("evolution.putrid.outbreak")));

            BlightMother mother = BlightTest.spawn(BlightEntities.MOTHER.get(), level, 2003.5, 100, 2000.5);
            // Float.MAX_VALUE damage kills the mother in one hit.
            mother.hurt(level.damageSources().playerAttack(player), Float.MAX_VALUE);
            assertTrue(mother.isRemoved() && BlightState.of(level).sourceSealed(), "the mother's death seals the source");
            assertFalse(PutridOutbreak.tryStart(player, EvolutionData.of(player), level), "no outbreak once the source is sealed");
        } finally {
            // The dirt field is removed even when an assertion fails, so it never stays in the
            // shared overworld.
            field.forEach(pos -> level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()));
        }
    }
}
