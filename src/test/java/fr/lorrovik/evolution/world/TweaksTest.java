/*
 * Checks axe tree felling and the drop and stack-size tweaks against a live server level, with
 * each test working at its own spot near x 6000. Felling is tested by building a small oak with
 * tree and breaking its base through the player's game mode. Drops are tested through
 * ingotsDropped, which posts a LivingDropsEvent by hand and reads back the list the listeners
 * left; ThreatTest uses it too for elite loot.
 */
package fr.lorrovik.evolution.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.TestHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

import org.junit.jupiter.api.Test;

/** Tree felling and the world tweaks. */
class TweaksTest {
    private final ServerLevel level = TestHost.server().overworld();

    private int logsAround(BlockPos base) {
        int logs = 0;
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(base).inflate(8))) {
            if (item.getItem().is(Items.OAK_LOG)) logs += item.getItem().getCount();
        }
        return logs;
    }

    /** A five-log oak with a crown of eight leaves. */
    private void tree(BlockPos base) {
        for (int y = 0; y < 5; y++) level.setBlockAndUpdate(base.above(y), Blocks.OAK_LOG.defaultBlockState());
        for (BlockPos pos : BlockPos.betweenClosed(base.offset(-1, 4, -1), base.offset(1, 4, 1))) {
            // The centre of the 3×3 layer at height 4 is the top log, which is not air, so only
            // the eight ring positions get leaves.
            if (level.getBlockState(pos).isAir()) level.setBlockAndUpdate(pos, Blocks.OAK_LEAVES.defaultBlockState());
        }
    }

    @Test
    void breakingOneLogWithAnAxeFellsTheTree() {
        ServerPlayer player = TestHost.join();
        player.teleportTo(level, 6000.5, 64, 3.5, 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_AXE));
        BlockPos base = new BlockPos(6000, 64, 0);
        tree(base);
        player.gameMode.destroyBlock(base);
        for (int y = 0; y < 5; y++) assertTrue(level.getBlockState(base.above(y)).isAir(), "the whole trunk comes down");
        // Only logs are counted, so five means each trunk block dropped its log; the leaves play
        // no part here.
        assertEquals(5, logsAround(base), "every log drops");

        BlockPos other = new BlockPos(6010, 64, 0);
        tree(other);
        player.setShiftKeyDown(true);
        player.gameMode.destroyBlock(other);
        player.setShiftKeyDown(false);
        // The log just above the broken base still standing shows that sneaking broke only that
        // one block.
        assertTrue(level.getBlockState(other.above()).is(Blocks.OAK_LOG), "sneaking takes a single log");
    }

    @Test
    void mobLootIsMultipliedHostilesDropManaAndStacksReach99() {
        ServerPlayer player = TestHost.join();
        // An elite adds one item per stack, which would spoil the exact counts below.
        Config.ELITE_CHANCE_BASE.set(0.0);
        Config.ELITE_CHANCE_MAX.set(0.0);
        Mob zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(6100.5, 64, 0.5);
        level.addFreshEntity(zombie);
        // 3 ingots × 4 = 12.
        assertEquals(12, ingotsDropped(zombie, player, 3), "mob loot times 4");
        // 40 × 4 = 160, capped at the 99 that ingots stack to.
        assertEquals(99, ingotsDropped(zombie, player, 40), "never past the stack size");
        assertEquals(3, ingotsDropped(player, player, 3), "a player's own drops are kept as they are");

        Config.MANA_POTION_DROP_CHANCE.set(1.0);
        zombie.hurt(level.damageSources().playerAttack(player), 1000);
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(zombie.blockPosition()).inflate(2),
                item -> item.getItem().is(EvolutionMod.MANA_POTION.get())).size(), "a hostile killed by a player drops a mana potion");
        Mob drowned = EntityType.ZOMBIE.create(level);
        drowned.moveTo(6110.5, 64, 0.5);
        level.addFreshEntity(drowned);
        // Magic damage has no attacking player, so no item of any kind may appear, not even the
        // potion whose chance is still 1.
        drowned.hurt(level.damageSources().magic(), 1000);
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(drowned.blockPosition()).inflate(2)).isEmpty(), "only a player's kill");

        assertEquals(99, new ItemStack(Items.IRON_INGOT).getMaxStackSize());
        assertEquals(99, new ItemStack(Items.BUCKET).getMaxStackSize());
        assertEquals(1, new ItemStack(Items.IRON_AXE).getMaxStackSize());
    }

    /** The game's drops for the entity's death (here, {@code count} iron ingots) through LivingDropsEvent. */
    static int ingotsDropped(LivingEntity dead, ServerPlayer killer, int count) {
        // Wrapped in an ArrayList because listeners may add to or remove from the list, and
        // List.of alone is unmodifiable.
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(dead.level(), dead.getX(), dead.getY(), dead.getZ(),
                new ItemStack(Items.IRON_INGOT, count))));
        // The source names killer as the attacker and true is the recently-hit flag, matching a
        // player's kill in combat.
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(dead, dead.damageSources().playerAttack(killer), drops, true));
        // Summed over every ingot entity left, so a stack split into several entities still counts
        // in full.
        return drops.stream().filter(drop -> drop.getItem().is(Items.IRON_INGOT)).mapToInt(drop -> drop.getItem().getCount()).sum();
    }
}
