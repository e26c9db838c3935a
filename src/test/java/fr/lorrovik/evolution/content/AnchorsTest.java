/*
 * Checks the marker and teleport-cube blocks on a server started by TestHost, driving them the way
 * players do by placing, using and breaking blocks and by sending payloads. The first test follows
 * markers from placement through tracking and eviction past the configured cap, reading the
 * MarkerSyncPayload each player last received. The second lists cube destinations, then sends
 * AnchorTeleportPayload requests that are refused for each reason before two that are accepted.
 * Config values are shared, so each test puts back the ones it changes.
 */
package fr.lorrovik.evolution.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.anchor.AnchorBlocks;
import fr.lorrovik.evolution.network.AnchorListPayload;
import fr.lorrovik.evolution.network.AnchorTeleportPayload;
import fr.lorrovik.evolution.network.MarkerSyncPayload;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Markers and teleport cubes. */
class AnchorsTest {
    @Test
    void markersPlaceUseEvictAndSync() {
        TestHost.server();
        // A cap of 2 means the third marker placed pushes out the oldest one.
        Config.MARKER_LIMIT.set(2);
        ServerPlayer alice = TestHost.join(), bob = TestHost.join();
        String a = alice.getGameProfile().getName(), b = bob.getGameProfile().getName();
        // Placed on top of the block at y 99, the marker stands at y 100, which is the position
        // the chat message reports.
        BlockPos first = Play.place(bob, AnchorBlocks.MARKER_ITEM.get(), new BlockPos(0, 99, 50));
        assertTrue(Play.told(bob, "evolution.anchor.marker.placed", "0, 100, 50"));
        TestHost.tick(1);
        BlockPos second = Play.place(alice, AnchorBlocks.MARKER_ITEM.get(), new BlockPos(10, 99, 50));
        TestHost.tick(1);
        // The sync lists markers oldest first, each with its owner's name and the short dimension
        // name, so bob's marker comes before alice's.
        assertEquals(List.of(new MarkerSyncPayload.Entry(first, "overworld", b), new MarkerSyncPayload.Entry(second, "overworld", a)),
                Play.last(bob, MarkerSyncPayload.class).markers());
        // Alice uses bob's marker to follow it; the message names the owner and the position.
        Play.use(alice, first);
        assertTrue(Play.told(alice, "evolution.anchor.marker.tracked", b, "0, 100, 50"));
        // Past the cap the oldest marker is no longer followed: both players hear of it.
        BlockPos third = Play.place(alice, AnchorBlocks.MARKER_ITEM.get(), new BlockPos(20, 99, 50));
        // Alice's third marker puts the count at 3, over the cap of 2, so bob's marker at (0, 100,
        // 50) goes: alice loses the marker she followed, and bob hears that alice's placement
        // pushed it out.
        assertTrue(Play.told(alice, "evolution.anchor.marker.evicted", b, "0, 100, 50", "overworld"));
        assertTrue(Play.told(bob, "evolution.anchor.marker.lost", "0, 100, 50", a));
        // The evicted marker can no longer be followed, so using its block again only gives the
        // untracked message.
        Play.use(alice, first);
        assertTrue(Play.told(alice, "evolution.anchor.marker.untracked"));
        // Broken, a marker leaves the list at once.
        alice.gameMode.destroyBlock(second);
        assertEquals(List.of(new MarkerSyncPayload.Entry(third, "overworld", a)), Play.last(bob, MarkerSyncPayload.class).markers());
        // Other tests read the same Config, so the cap goes back to 5.
        Config.MARKER_LIMIT.set(5);
    }

    /**
     * Sends the request the client's menu would send: the cube used, the destination cube and that
     * cube's dimension id.
     */
    private static void teleport(ServerPlayer player, BlockPos from, BlockPos to, String dimension) {
        TestHost.send(player, new AnchorTeleportPayload(from, to, dimension));
    }

    @Test
    void cubesListDestinationsAndTeleportWithChecks() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        String name = player.getGameProfile().getName();
        ServerLevel overworld = player.serverLevel(), nether = player.server.getLevel(Level.NETHER);
        BlockPos a = Play.place(player, AnchorBlocks.CUBE_ITEM.get(), new BlockPos(0, 99, 0));
        // The player stands next to cube a, close enough to use it.
        player.moveTo(1.5, 100, 0.5);
        Play.use(player, a);
        // With no other cube placed yet, using a gives the alone message instead of a list.
        assertTrue(Play.told(player, "evolution.anchor.cube.alone"));
        BlockPos b = Play.place(player, AnchorBlocks.CUBE_ITEM.get(), new BlockPos(30, 99, 0));
        // Cube c goes in the Nether at the same x and z as a, then the player returns beside a.
        player.teleportTo(nether, 0.5, 100, 0.5, 0, 0);
        BlockPos c = Play.place(player, AnchorBlocks.CUBE_ITEM.get(), new BlockPos(0, 99, 0));
        player.teleportTo(overworld, 1.5, 100, 0.5, 0, 0);
        // Using a cube lists the others, with their full dimension id.
        Play.use(player, a);
        AnchorListPayload list = Play.last(player, AnchorListPayload.class);
        assertEquals(a, list.origin());
        // Unlike the marker sync, the list gives namespaced dimension ids; the flag is true for b,
        // in a's dimension, and false for c in the Nether.
        assertEquals(List.of(new AnchorListPayload.Entry(b, "minecraft:overworld", name, true),
                new AnchorListPayload.Entry(c, "minecraft:the_nether", name, false)), list.destinations());

        // Refused: no cube there, too far, in combat, another dimension when not allowed.
        teleport(player, a, new BlockPos(5, 100, 5), "minecraft:overworld");
        // Nothing stands at (5, 100, 5), so the request is refused before any other check.
        assertTrue(Play.told(player, "evolution.anchor.cube.gone"));
        // At x 10.5, about ten blocks from a, the player is too far; back at x 1.5 the later
        // requests get past this check.
        player.moveTo(10.5, 100, 0.5);
        teleport(player, a, b, "minecraft:overworld");
        assertTrue(Play.told(player, "evolution.anchor.cube.too_far"));
        player.moveTo(1.5, 100, 0.5);
        // With combat teleport turned off, a single hit from a zombie is enough to refuse both
        // using the cube and the teleport request.
        Config.TELEPORT_IN_COMBAT.set(false);
        Monster zombie = EntityType.ZOMBIE.create(overworld);
        player.hurt(zombie.damageSources().mobAttack(zombie), 1);
        Play.use(player, a);
        assertTrue(Play.told(player, "evolution.anchor.cube.in_combat"));
        teleport(player, a, b, "minecraft:overworld");
        assertTrue(Play.told(player, "evolution.anchor.cube.in_combat"));
        Config.TELEPORT_IN_COMBAT.set(true);
        Config.TELEPORT_CROSS_DIMENSION.set(false);
        Play.use(player, a);
        // With cross-dimension teleport off, the Nether cube is left out of the list and only b
        // remains.
        assertEquals(1, Play.last(player, AnchorListPayload.class).destinations().size());
        teleport(player, a, c, "minecraft:the_nether");
        assertTrue(Play.told(player, "evolution.anchor.cube.other_dimension"));
        Config.TELEPORT_CROSS_DIMENSION.set(true);

        // Allowed: onto the cube, then on to the Nether one, with the ids the list gave.
        teleport(player, a, b, list.destinations().get(0).dimension());
        assertEquals(0, player.position().distanceToSqr(new Vec3(30.5, 101, 0.5)), 1e-9);
        // The player now stands on b, so b is the origin of the next hop.
        teleport(player, b, c, list.destinations().get(1).dimension());
        assertSame(nether, player.level());
        assertEquals(0, player.position().distanceToSqr(new Vec3(0.5, 101, 0.5)), 1e-9);
    }
}
