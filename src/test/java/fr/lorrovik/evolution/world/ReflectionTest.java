/*
 * This test follows a player through a mirror into their own reflection world and back. It checks
 * the arrival platform, the mirror leading home, the body's monument, the echoes, and the
 * awakening wave that reworks bare ground but leaves placed blocks alone. The reflection level is
 * found by the player's UUID before the trip, and the awakening runs on a stone patch laid out
 * before touching the mirror. The count helper is also used by BlightTest and PutridTest.
 */
package fr.lorrovik.evolution.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.reflection.MirrorBlock;
import fr.lorrovik.evolution.reflection.ReflectionBlocks;
import fr.lorrovik.evolution.reflection.ReflectionEcho;
import fr.lorrovik.evolution.reflection.ReflectionWorlds;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A mirror carries its toucher to their reflection world and back. */
class ReflectionTest {
    private final MinecraftServer server = TestHost.server();

    /** The player touches (uses) the mirror at pos. */
    private static void touch(ServerPlayer player, BlockPos pos) {
        // The mirror's use code runs directly, as an empty-hand click on the centre of the block's
        // north face.
        player.level().getBlockState(pos).useWithoutItem(player.level(), player,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
    }

    static int count(ServerLevel level, BlockPos from, BlockPos to, Block block) {
        int found = 0;
        // betweenClosed includes both corners. For x 24 to 31, y 63 and z -4 to 3, that is 8 * 1 *
        // 8 = 64 cells.
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) if (level.getBlockState(pos).is(block)) found++;
        return found;
    }

    @Test
    void mirrorLeadsIntoTheReflectionWhichAwakensAroundClaimsAndBack() {
        ServerLevel overworld = server.overworld();
        ServerPlayer player = TestHost.join();
        // Every stat is set to progress 50, the body average that sizes the monument.
        for (EvolutionStat stat : EvolutionStat.values()) EvolutionData.of(player).setStatProgress(stat, 50, 0);
        ServerLevel reflection = server.getLevel(ReflectionWorlds.of(server).worldOf(player.getUUID()));
        // Bare stone ground out of the arrival plaza, for the awakening to work on.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(24, 63, -4), new BlockPos(31, 63, 3))) {
            reflection.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
        overworld.setBlockAndUpdate(new BlockPos(700, 64, 702), ReflectionBlocks.MIRROR.get().defaultBlockState());
        // The player stands 2 blocks north of the mirror, the spot the return must restore.
        player.teleportTo(overworld, 700.5, 64, 700.5, 0, 0);

        touch(player, new BlockPos(700, 64, 702));
        assertSame(reflection, player.level());
        assertEquals(new BlockPos(0, 70, 0), player.blockPosition(), "the player lands on the arrival platform");
        assertTrue(reflection.getBlockState(new BlockPos(5, 69, 5)).is(Blocks.SMOOTH_QUARTZ));
        assertEquals(Direction.SOUTH, reflection.getBlockState(new BlockPos(0, 70, -2)).getValue(MirrorBlock.FACING), "a mirror to go back");
        // Exactly 20 of the 44 cells in column x 14, from y 70 to 113, must be red concrete.
        assertEquals(20, count(reflection, new BlockPos(14, 70, 0), new BlockPos(14, 113, 0), Blocks.RED_CONCRETE),
                "the body's monument stands 20 high for a body averaging 50");
        assertEquals(7, reflection.getEntitiesOfClass(ReflectionEcho.class, new AABB(new BlockPos(0, 70, 0)).inflate(20)).size(),
                "one echo and one per 8 global levels");

        ItemStack stone = new ItemStack(Blocks.STONE.asItem());
        // The stone goes on top of (28, 63, 0), so it lands at (28, 64, 0).
        stone.getItem().useOn(new UseOnContext(reflection, player, InteractionHand.MAIN_HAND, stone, new BlockPos(28, 63, 0), Direction.UP));
        // All 64 stone cells of the patch are still there right after placing, before any tick.
        assertEquals(64, count(reflection, new BlockPos(24, 63, -4), new BlockPos(31, 63, 3), Blocks.STONE), "the wave has not come yet");
        // The 20 ticks give the wave time to pass over the patch.
        TestHost.tick(20);
        assertTrue(count(reflection, new BlockPos(24, 50, -4), new BlockPos(31, 120, 3), Blocks.GRASS_BLOCK) > 0, "the wave awakens the land");
        assertTrue(reflection.getBlockState(new BlockPos(28, 64, 0)).is(Blocks.STONE)
                && reflection.getBlockState(new BlockPos(28, 63, 0)).is(Blocks.STONE), "what a player placed is left alone");

        touch(player, new BlockPos(0, 70, -2));
        assertSame(overworld, player.level());
        // The exact coordinates are compared, not just the block position.
        assertEquals(List.of(700.5, 64.0, 700.5), List.of(player.getX(), player.getY(), player.getZ()), "back where the player left");
    }
}
