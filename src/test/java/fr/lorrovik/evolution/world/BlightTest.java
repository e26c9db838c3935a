/*
 * These tests check the Blight dimension on the shared test server. They build and light a portal
 * frame, travel into the Blight and back, refuse a bad frame or a missing dimension, run the
 * per-second weather rules, and check the Blight mobs' health and behaviours. The helpers frame,
 * light, tickUntilIn and spawn set up each scene, and sent reads back the chat a player received.
 * Other tests in this package also call sent and spawn. Each test builds at its own coordinates in
 * the shared worlds and writes Config values directly without restoring them.
 */
package fr.lorrovik.evolution.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.dimension.BlightBlocks;
import fr.lorrovik.evolution.dimension.BlightDimension;
import fr.lorrovik.evolution.dimension.BlightPortalBlock;
import fr.lorrovik.evolution.dimension.BlightWeather;
import fr.lorrovik.evolution.entity.AshenGoat;
import fr.lorrovik.evolution.entity.BlightCarrion;
import fr.lorrovik.evolution.entity.BlightEntities;
import fr.lorrovik.evolution.entity.Heartbearer;
import fr.lorrovik.evolution.entity.Rootdragger;
import fr.lorrovik.evolution.putrid.PutridBlocks;
import fr.lorrovik.evolution.reflection.ReflectionBlocks;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

import standin.Start;

/** The Blight portal, the Blight's rules each second and its mobs. */
class BlightTest {
    private final MinecraftServer server = TestHost.server();

    /** A blight_frame ring around a 2 wide, 3 high opening along X whose bottom-left is {@code at}. */
    private static void frame(ServerLevel level, BlockPos at, boolean withRightSide) {
        // The loops cover x from -1 to 2 and y from -1 to 3, a 4 by 5 grid. Only the edge cells
        // are set, so the 2 by 3 inside stays as it was: 14 frame blocks in all. Without the right
        // side, the five x 2 blocks are skipped, leaving 9 and an open frame.
        Block frame = BlightBlocks.FRAME.get();
        for (int x = -1; x <= 2; x++) {
            for (int y = -1; y <= 3; y++) {
                boolean edge = x == -1 || x == 2 || y == -1 || y == 3;
                if (edge && (withRightSide || x != 2)) level.setBlockAndUpdate(at.offset(x, y, 0), frame.defaultBlockState());
            }
        }
    }

    /** The player uses the catalyst on the top face of a frame block. */
    private static void light(ServerPlayer player, BlockPos frameBlock, ItemStack catalyst) {
        // The catalyst's own useOn runs with the clicked block and the UP face, the same way a
        // player's right-click on that face would reach it. A stack is consumed only if that code
        // shrinks it.
        catalyst.getItem().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, catalyst, frameBlock, Direction.UP));
    }

    /** Whether the player was sent the text of this translation key, with these arguments. */
    static boolean sent(ServerPlayer player, String key, Object... args) {
        // The key is rendered with the given arguments, and each received message is compared as a
        // whole string. A message sent with different arguments therefore does not match.
        String text = Component.translatable(key, args).getString();
        return player.receivedMessages().stream().anyMatch(message -> message.getString().equals(text));
    }

    /** Ticks until the player is in the wanted level, at most {@code limit} ticks; returns the ticks spent. */
    private static int tickUntilIn(ServerPlayer player, ServerLevel wanted, int limit) {
        // When the limit runs out, the limit is returned even though the player never arrived, so
        // callers still have to check player.level() themselves.
        int ticks = 0;
        while (player.level() != wanted && ticks < limit) {
            TestHost.tick(1);
            ticks++;
        }
        return ticks;
    }

    @Test
    void catalystLightsTheFrameAndThePortalCarriesThePlayerThereAndBack() {
        ServerPlayer player = TestHost.join();
        player.getAbilities().invulnerable = true;
        ServerLevel overworld = server.overworld();
        ServerLevel blight = server.getLevel(BlightDimension.BLIGHT);
        BlockPos opening = new BlockPos(100, 65, 100);
        frame(overworld, opening, true);
        // Two catalysts, so that using one up shows as a count of 1 rather than an empty stack.
        ItemStack catalyst = new ItemStack(BlightBlocks.CATALYST.get(), 2);

        // opening.below() is the frame block under the opening's bottom-left cell, so the catalyst
        // is used on the frame's top face just beneath the opening.
        light(player, opening.below(), catalyst);
        // All 6 cells of the 2 by 3 opening must now hold a portal block along the X axis.
        for (int x = 0; x < 2; x++) {
            for (int y = 0; y < 3; y++) {
                assertEquals(Direction.Axis.X, overworld.getBlockState(opening.offset(x, y, 0)).getValue(BlightPortalBlock.AXIS));
            }
        }
        assertEquals(1, catalyst.getCount(), "one catalyst is used up");

        // This is the centre of the opening's bottom-left cell (100, 65, 100).
        player.teleportTo(overworld, 100.5, 65, 100.5, 0, 0);
        // Arrival must take at least 10 of the allowed 100 ticks; the next assertion checks that
        // the player did arrive.
        assertTrue(tickUntilIn(player, blight, 100) >= 10, "not before the delay");
        assertSame(blight, player.level(), "standing in the portal leads to the Blight");
        BlockPos arrival = player.blockPosition();
        // A frame block directly west of the landing cell means the player arrived in the left
        // column of a newly built portal.
        assertTrue(blight.getBlockState(arrival).getBlock() instanceof BlightPortalBlock
                && blight.getBlockState(arrival.offset(-1, 0, 0)).is(BlightBlocks.FRAME.get()), "a portal is built where the player lands");

        // Still inside on arrival: the cooldown holds the player until they step out and back in.
        TestHost.tick(400);
        assertSame(blight, player.level());
        // Five blocks east of the arrival cell is outside the 2-wide portal.
        player.teleportTo(blight, arrival.getX() + 5.5, arrival.getY(), arrival.getZ() + 0.5, 0, 0);
        // The player waits 301 ticks outside before stepping back in.
        TestHost.tick(301);
        player.teleportTo(blight, arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5, 0, 0);
        tickUntilIn(player, overworld, 100);
        assertSame(overworld, player.level(), "the Blight's portal leads back to the overworld");
        // Landing on the exact bottom-left cell of the lit overworld portal shows that portal was
        // reused and no second one was built.
        assertEquals(opening, player.blockPosition(), "the lit portal is reused");
    }

    @Test
    void badFrameAndMissingDimensionAreRefused() {
        ServerPlayer player = TestHost.join();
        ServerLevel overworld = server.overworld();
        BlockPos opening = new BlockPos(200, 65, 100);
        // The frame is built without its x 2 column, so the ring is open on that side.
        frame(overworld, opening, false);
        ItemStack catalyst = new ItemStack(BlightBlocks.CATALYST.get(), 2);
        light(player, opening.below(), catalyst);
        // The opening's bottom-left cell is still air after lighting, so no portal formed.
        assertTrue(overworld.getBlockState(opening).isAir(), "an open frame stays unlit");
        assertEquals(2, catalyst.getCount(), "no catalyst is used up by a bad frame");
        assertTrue(sent(player, "evolution.blight.bad_frame"));

        // A server whose level lookup finds no Blight: standing in a lit portal only tells the player.
        MinecraftServer noBlight = new MinecraftServer() {
            @Override
            public ServerLevel getLevel(ResourceKey<Level> key) {
                // The Blight key is matched by reference; every other key goes through the normal
                // lookup, so this server's overworld still exists.
                return key == BlightDimension.BLIGHT ? null : super.getLevel(key);
            }
        };
        ServerLifecycleHooks.setCurrentServer(server);
        ServerPlayer stranded = Start.join(noBlight, "Stranded");
        // The same stack, still at 2, lights a full frame at the same coordinates, this time
        // inside the second server's overworld.
        frame(noBlight.overworld(), opening, true);
        light(stranded, opening.below(), catalyst);
        stranded.teleportTo(noBlight.overworld(), 200.5, 65, 100.5, 0, 0);
        // Start.tick advances only the second server, the one that holds the stranded player.
        Start.tick(noBlight, 100);
        assertSame(noBlight.overworld(), stranded.level());
        assertTrue(sent(stranded, "evolution.blight.missing"));
    }

    @Test
    void blightSkyStrikesPoisonsAndTiresEachSecond() {
        ServerLevel blight = server.getLevel(BlightDimension.BLIGHT);
        ServerPlayer exposed = TestHost.join();
        ServerPlayer roofed = TestHost.join();
        exposed.teleportTo(blight, 0.5, 70, 40.5, 0, 0);
        roofed.teleportTo(blight, 8.5, 70, 40.5, 0, 0);
        // The stone sits three blocks above the roofed player's feet at (8, 70, 40) and cuts that
        // player off from the open sky.
        blight.setBlockAndUpdate(new BlockPos(8, 73, 40), Blocks.STONE.defaultBlockState());
        // A one-element array, so the listener lambda can increment a count the test then reads.
        int[] bolts = {0};
        NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
            if (event.getEntity() instanceof LightningBolt && event.getLevel() == blight) bolts[0]++;
        });
        // With a storm share of 1 and a strike chance of 1, the first phase after the clear spell
        // is the green storm and every strike roll succeeds, as the assertions below confirm.
        Config.BLIGHT_STORM_SHARE.set(1.0);
        Config.BLIGHT_RAIN_SHARE.set(0.0);
        Config.BLIGHT_STRIKE_CHANCE.set(1.0);

        // A new sky stays clear for its first 3600 ticks, then draws its next phase.
        for (int ticks = 0; ticks < 3620 && BlightWeather.of(blight).phase() != BlightWeather.Phase.GREEN_STORM; ticks++) {
            assertEquals(0, bolts[0], "no strike under a clear sky");
            TestHost.tick(1);
        }
        assertEquals(BlightWeather.Phase.GREEN_STORM, BlightWeather.of(blight).phase());
        assertTrue(sent(exposed, "evolution.blight.weather.storm") && sent(roofed, "evolution.blight.weather.storm"));
        bolts[0] = 0;
        // At 20 ticks a second, 100 ticks is 5 seconds, so 5 strikes means one a second for the
        // exposed player and none for the roofed one.
        TestHost.tick(100);
        assertEquals(5, bolts[0], "one strike a second near the exposed player only");

        Config.BLIGHT_STORM_SHARE.set(0.0);
        Config.BLIGHT_RAIN_SHARE.set(1.0);
        // The shares are flipped first, so the phase drawn after the storm's 9600 ticks is acid
        // rain.
        TestHost.tick(9600);
        assertEquals(BlightWeather.Phase.ACID_RAIN, BlightWeather.of(blight).phase());
        assertTrue(exposed.hasEffect(MobEffects.POISON), "acid rain poisons under the open sky");
        assertFalse(roofed.hasEffect(MobEffects.POISON), "a roof keeps it off");
        // Vanilla starts a player at 5.0 saturation, so any value below that shows the drain also
        // reached the roofed player.
        assertTrue(roofed.getFoodData().getSaturationLevel() < 5.0f, "the Blight tires every player");
    }

    /**
     * The mob is moved before it is added, so it enters the level already at x, y, z.
     */
    static <T extends Mob> T spawn(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T mob = type.create(level);
        mob.moveTo(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void blightMobsHaveTheirAttributesAndBehaviours() {
        // Ten entries, the most Map.of accepts. The echo from ReflectionBlocks is checked
        // alongside the Blight mobs.
        Map<EntityType<? extends Mob>, Double> health = Map.of(BlightEntities.CARRION.get(), 14.0,
                BlightEntities.ROOTDRAGGER.get(), 42.0, BlightEntities.SPORE_SWARM.get(), 8.0,
                BlightEntities.HEARTBEARER.get(), 60.0, BlightEntities.PALE_LEECH.get(), 12.0,
                BlightEntities.MIRE_SWIMMER.get(), 22.0, BlightEntities.MOTHER.get(), 300.0,
                BlightEntities.ASHEN_GOAT.get(), 16.0, BlightEntities.LANTERNBACK.get(), 20.0,
                ReflectionBlocks.ECHO.get(), 10.0);
        ServerLevel level = server.overworld();
        // Each type is created without being added to the level, and its max health must match to
        // within 1e-9. The description id names any type that fails.
        health.forEach((type, max) -> assertEquals(max, type.create(level).getAttributeValue(Attributes.MAX_HEALTH), 1e-9,
                type.getDescriptionId()));

        Config.ENABLE_ADAPTIVE_MOBS.set(false);
        ServerPlayer player = TestHost.join();
        player.teleportTo(level, 5006.5, 64, 0.5, 0, 0);
        // The rootdragger is 6 blocks west of the player and the carrion 3 blocks east. The
        // heartbearer stands 10 blocks south, with the heart block at (5004, 64, 12), about 4
        // blocks from it.
        Rootdragger dragger = spawn(BlightEntities.ROOTDRAGGER.get(), level, 5000.5, 64, 0.5);
        Heartbearer bearer = spawn(BlightEntities.HEARTBEARER.get(), level, 5000.5, 64, 10.5);
        level.setBlockAndUpdate(new BlockPos(5004, 64, 12), BlightBlocks.HEART.get().defaultBlockState());
        BlightCarrion carrion = spawn(BlightEntities.CARRION.get(), level, 5009.5, 64, 0.5);
        TestHost.tick(60);
        assertSame(player, dragger.getTarget());
        // A negative x speed means a push west, toward the rootdragger at x 5000.5.
        assertTrue(player.getDeltaMovement().x < 0, "the rootdragger's roots pull its prey toward it");
        assertTrue(bearer.hasEffect(MobEffects.DAMAGE_RESISTANCE), "a heart nearby hardens the heartbearer");
        assertEquals(null, carrion.getTarget(), "the carrion leaves a healthy player alone");
        // With the vanilla 20 max health, the player drops to 10.
        player.setHealth(player.getMaxHealth() * 0.5f);
        TestHost.tick(20);
        assertSame(player, carrion.getTarget(), "but hunts a wounded one");
        carrion.setHealth(10);
        carrion.doHurtTarget(player);
        // The player must be at exactly half health minus 3, so 10 becomes 7 with a max of 20. The
        // carrion goes from 10 to 12, so one bite heals it by 2.
        assertEquals(player.getMaxHealth() * 0.5f - 3, player.getHealth());
        assertEquals(12.0f, carrion.getHealth(), "each bite feeds it");

        AshenGoat goat = spawn(BlightEntities.ASHEN_GOAT.get(), level, 5006.5, 64, 2.5);
        // Movement is zeroed first, so only the goat's push is measured.
        player.setDeltaMovement(0, 0, 0);
        goat.hurt(level.damageSources().playerAttack(player), 1);
        assertEquals(0.3, player.getDeltaMovement().y, 1e-9);
        // The player is 2 blocks north of the goat (z 0.5 against 2.5), so being pushed away shows
        // as negative z.
        assertTrue(player.getDeltaMovement().z < 0, "the goat rams its attacker away");

        // A 5 by 3 by 5 block of 75 dirt blocks, centred under where the swarm is spawned.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(4998, 62, 18), new BlockPos(5002, 64, 22))) {
            level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
        }
        // 100 damage is far beyond the swarm's 8 max health, so the hit kills it.
        spawn(BlightEntities.SPORE_SWARM.get(), level, 5000.5, 64, 20.5).hurt(level.damageSources().playerAttack(player), 100);
        assertTrue(ReflectionTest.count(level, new BlockPos(4998, 62, 18), new BlockPos(5002, 64, 22), PutridBlocks.SOIL.get()) > 0,
                "a dying swarm sows rot");
    }
}
