/*
 * Checks the coloured magirite torches, spawn refusal near a ward torch or a blight core, and
 * putrid water poured from its bucket. Torch effects come from calling randomTick directly a set
 * number of times with the level's random source, so the soil checks assert only that some blocks
 * changed, counted in a small box round the torch. Spawning is judged by whether addFreshEntity
 * accepts a mob placed at a spot. The water test calls entityInside directly instead of moving
 * mobs into the pool, and sets each Config value it changes back afterwards.
 */
package fr.lorrovik.evolution.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.anchor.AnchorKind;
import fr.lorrovik.evolution.anchor.AnchorStore;
import fr.lorrovik.evolution.dimension.BlightBlocks;
import fr.lorrovik.evolution.entity.BlightEntities;
import fr.lorrovik.evolution.fluid.PutridFluids;
import fr.lorrovik.evolution.fluid.PutridWaterBlock;
import fr.lorrovik.evolution.putrid.PutridBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The magirite torches, the spawn ward and the blight core, putrid water. */
class BlocksTest {
    /**
     * Placing on the UP face gives a standing torch and on a side face a wall torch; the position
     * returned is where the torch itself stands.
     */
    private static BlockPos torch(ServerPlayer player, Magirite m, BlockPos floor, Direction face) {
        return Play.place(player, MagiriteTorches.ITEMS.get(m).get(), floor, face);
    }

    /**
     * Counts matches in a box from -3 to +3 in x and z and from -1 to +1 in y round the centre, 7
     * × 3 × 7 = 147 positions. This takes in the floor below a standing torch and the layer under
     * a wall torch.
     */
    private static int count(ServerLevel level, BlockPos centre, Block block) {
        int n = 0;
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-3, -1, -3), centre.offset(3, 1, 3))) {
            if (level.getBlockState(pos).is(block)) n++;
        }
        return n;
    }

    /** Random ticks falling on the block. */
    private static void randomTicks(ServerLevel level, BlockPos pos, int times) {
        // The assert fails on a block that does not tick randomly; otherwise the loop would run
        // without effect and the checks after it would fail with a less clear message.
        BlockState state = level.getBlockState(pos);
        assertTrue(state.isRandomlyTicking(), state.toString());
        for (int i = 0; i < times; i++) state.randomTick(level, pos, level.random);
    }

    @Test
    void greenGrowsBlueCleansYellowRepels() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        ServerLevel level = player.serverLevel();
        BlockPos green = torch(player, Magirite.GREEN, new BlockPos(0, 99, 0), Direction.UP);
        // A 5 × 5 square at the torch's floor level minus its centre: 24 dirt blocks, leaving the
        // block the torch stands on as it is.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-2, 99, -2), new BlockPos(2, 99, 2))) {
            if (pos.getX() != 0 || pos.getZ() != 0) level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
        }
        // Growth is random, so the check after 8 ticks is only that at least one block turned to
        // grass.
        randomTicks(level, green, 8);
        assertTrue(count(level, green, Blocks.GRASS_BLOCK) > 0);
        // Blue, on a wall: putrid soil around it goes back to dirt.
        BlockPos blue = torch(player, Magirite.BLUE, new BlockPos(50, 99, 0), Direction.EAST);
        assertTrue(level.getBlockState(blue).is(MagiriteTorches.wall(Magirite.BLUE)));
        // 25 soil blocks at y 98, one layer under the wall torch and all within count's box. A
        // count under 25 therefore means at least one was cleaned.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(49, 98, -2), new BlockPos(53, 98, 2))) {
            level.setBlockAndUpdate(pos, PutridBlocks.SOIL.get().defaultBlockState());
        }
        randomTicks(level, blue, 20);
        assertTrue(count(level, blue, PutridBlocks.SOIL.get()) < 25 && count(level, blue, Blocks.DIRT) > 0);
        // Yellow: a hostile mob in reach is shoved away and forgets its target; one out of reach is not.
        BlockPos yellow = torch(player, Magirite.YELLOW, new BlockPos(-50, 99, 0), Direction.UP);
        // The torch stands at about x -50: the near zombie is about 6 blocks away and the far one
        // about 20. One tick is enough to treat the first and leave the second alone.
        Monster near = Play.zombie(level, -44.5, 100, 0.5), far = Play.zombie(level, -29.5, 100, 0.5);
        near.setTarget(player);
        far.setTarget(player);
        randomTicks(level, yellow, 1);
        assertNull(near.getTarget());
        // The push is in +x, away from the torch, with some lift.
        assertTrue(near.getDeltaMovement().x > 0.8 && near.getDeltaMovement().y > 0);
        assertEquals(player, far.getTarget());
        assertEquals(0, far.getDeltaMovement().lengthSqr(), 1e-9);
    }

    /**
     * Centres the mob on the block; false means a spawn rule refused it.
     */
    private static boolean joins(ServerLevel level, Mob mob, BlockPos at) {
        mob.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0, 0);
        return level.addFreshEntity(mob);
    }

    @Test
    void wardTorchAndBlightCoreKeepSpawnsAway() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        ServerLevel level = player.serverLevel();
        BlockPos ward = torch(player, Magirite.WHITE, new BlockPos(200, 99, 0), Direction.UP);
        // Placing the white torch records a WARD anchor in the store under the placing player's
        // name.
        assertEquals(player.getGameProfile().getName(), AnchorStore.of(level).at(AnchorKind.WARD, level.dimension(), ward).owner());
        // Near the ward monsters are refused, animals are not; far away all join.
        assertFalse(joins(level, EntityType.ZOMBIE.create(level), ward.offset(10, 0, 0)));
        assertTrue(joins(level, BlightEntities.ASHEN_GOAT.get().create(level), ward.offset(10, 0, 0)));
        assertTrue(joins(level, EntityType.ZOMBIE.create(level), new BlockPos(300, 100, 0)));
        // Broken by the player, the ward is gone; a wall torch wards as well.
        assertTrue(player.gameMode.destroyBlock(ward));
        assertNull(AnchorStore.of(level).at(AnchorKind.WARD, level.dimension(), ward));
        assertTrue(joins(level, EntityType.ZOMBIE.create(level), ward.offset(10, 0, 0)));
        BlockPos wall = torch(player, Magirite.WHITE, new BlockPos(200, 99, 100), Direction.EAST);
        assertFalse(joins(level, EntityType.ZOMBIE.create(level), wall.offset(0, 0, 10)));
        // A placed blight core silences every mob, animals included.
        Play.place(player, BlightBlocks.CORE_ITEM.get(), new BlockPos(400, 99, 0));
        assertFalse(joins(level, BlightEntities.ASHEN_GOAT.get().create(level), new BlockPos(420, 100, 0)));
        assertTrue(joins(level, BlightEntities.ASHEN_GOAT.get().create(level), new BlockPos(300, 100, 0)));
    }

    @Test
    void bucketPoursWaterThatPoisonsAndBurns() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        ServerLevel level = player.serverLevel();
        level.setBlockAndUpdate(new BlockPos(-200, 99, 0), Blocks.STONE.defaultBlockState());
        // Looking down at the stone, the player pours the bucket onto it.
        player.moveTo(-199.5, 100, 0.5, 0, 90);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(PutridFluids.BUCKET.get()));
        // Using the bucket hands back an empty vanilla bucket.
        ItemStack left = PutridFluids.BUCKET.get().use(level, player, InteractionHand.MAIN_HAND).getObject();
        assertTrue(left.is(Items.BUCKET));
        BlockPos pool = new BlockPos(-200, 100, 0);
        assertTrue(level.getBlockState(pool).getBlock() instanceof PutridWaterBlock);

        // Wading in poisons at the configured level, or not at all.
        level.getBlockState(pool).entityInside(level, pool, player);
        // Amplifier 0 is poison level 1: the configured level L gives amplifier L - 1, so level 3
        // gives amplifier 2.
        assertEquals(0, player.getEffect(MobEffects.POISON).getAmplifier());
        Config.PUTRID_WATER_POISON_LEVEL.set(3);
        Monster zombie = EntityType.ZOMBIE.create(level);
        level.getBlockState(pool).entityInside(level, pool, zombie);
        assertEquals(2, zombie.getEffect(MobEffects.POISON).getAmplifier());
        Config.PUTRID_WATER_POISON_LEVEL.set(1);
        // With poisoning off, no effect is added at any level.
        Config.PUTRID_WATER_POISONS.set(false);
        Monster dry = EntityType.ZOMBIE.create(level);
        level.getBlockState(pool).entityInside(level, pool, dry);
        assertFalse(dry.hasEffect(MobEffects.POISON));
        Config.PUTRID_WATER_POISONS.set(true);

        // A burning mob sets the whole connected pool alight, unless burning is off.
        for (int x = 1; x <= 4; x++) level.setBlockAndUpdate(pool.offset(x, 0, 0), PutridFluids.BLOCK.get().defaultBlockState());
        Monster torch = EntityType.ZOMBIE.create(level);
        torch.igniteForSeconds(5);
        // With burning off, even the far end of the row stays water.
        Config.PUTRID_WATER_BURNS.set(false);
        level.getBlockState(pool).entityInside(level, pool, torch);
        assertTrue(level.getBlockState(pool.offset(4, 0, 0)).getBlock() instanceof PutridWaterBlock);
        Config.PUTRID_WATER_BURNS.set(true);
        level.getBlockState(pool).entityInside(level, pool, torch);
        // With burning on, a single burning mob in the first block turns all five into fire.
        for (int x = 0; x <= 4; x++) assertTrue(level.getBlockState(pool.offset(x, 0, 0)).is(Blocks.FIRE));
        // Water poured beside a fire catches at once.
        level.setBlockAndUpdate(pool.south(), PutridFluids.BLOCK.get().defaultBlockState());
        assertTrue(level.getBlockState(pool.south()).is(Blocks.FIRE));
    }
}
