/*
 * Checks all eight passives after unlocking every one, each through the hook that drives it.
 * life_steal and thorns_aura are driven by damage calls between the player and one zombie 2 blocks
 * away. soft_landing, auto_smelt and scavenger are driven by events posted on the NeoForge bus,
 * and momentum, second_heart and vein_sight by server ticks. The steps share the same player and
 * level, and the tick counts add up across them.
 */
package fr.lorrovik.evolution.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.MagiriteBlocks;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import org.junit.jupiter.api.Test;

/** The eight passives act from the game's events and the per-player tick once their stats are reached. */
class PassivesTest {
    @Test
    void theEightPassivesAct() {
        ServerPlayer player = TestHost.join();
        // One tick runs the join setup before the stats are raised.
        TestHost.tick(1);
        PlayerEvolutionData data = EvolutionData.of(player);
        AbilityRegistry.byType(AbilityType.PASSIVE).forEach(a -> Keys.unlock(data, a.id()));
        assertEquals(8, AbilityRegistry.byType(AbilityType.PASSIVE).size());
        ServerLevel level = player.serverLevel();
        player.moveTo(0.5, 64, 0.5);
        LivingEntity zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(2.5, 64, 0.5);
        level.addFreshEntity(zombie);

        // life_steal: 8 % of a melee hit heals the hurt attacker.
        player.setHealth(10f);
        // A player attack source makes this the player's melee hit; 8 % of 10 is 0.8, raising the
        // player from 10 to 10.8.
        zombie.hurt(player.damageSources().playerAttack(player), 10f);
        assertEquals(10.8f, player.getHealth(), 1e-4);
        // thorns_aura: 15 % of a hit goes back to the attacker.
        float zombieHealth = zombie.getHealth();
        player.setHealth(20f);
        // A mob attack source names the zombie as attacker; 15 % of 10 sends 1.5 back to it.
        player.hurt(player.damageSources().mobAttack(zombie), 10f);
        assertEquals(zombieHealth - 1.5f, zombie.getHealth(), 1e-4);

        // soft_landing: falls under 8 blocks come to nothing.
        assertEquals(0f, NeoForge.EVENT_BUS.post(new LivingFallEvent(player, 7.9f)).getDistance());
        assertEquals(8f, NeoForge.EVENT_BUS.post(new LivingFallEvent(player, 8f)).getDistance());

        // auto_smelt smelts what an ore drops; scavenger doubles about one drop in five.
        List<ItemEntity> drops = new ArrayList<>();
        // Fifty drops give the random doubling enough samples; one in five of 50 is about 10.
        for (int i = 0; i < 50; i++) drops.add(new ItemEntity(level, 0, 64, 0, new ItemStack(Items.RAW_IRON)));
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, new BlockPos(0, 63, 0), Blocks.IRON_ORE.defaultBlockState(), drops, player));
        assertTrue(drops.stream().allMatch(d -> d.getItem().is(Items.IRON_INGOT)));
        long doubled = drops.stream().filter(d -> d.getItem().getCount() == 2).count();
        // The bounds 0 and 25 leave room for chance around the expected 10.
        assertTrue(doubled > 0 && doubled < 25, "doubled " + doubled);
        List<ItemEntity> stone = List.of(new ItemEntity(level, 0, 64, 0, new ItemStack(Items.RAW_IRON)));
        // The same raw iron dropped by plain stone stays raw, so smelting depends on the broken
        // block being an ore, not on the item.
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState(), stone, player));
        assertTrue(stone.get(0).getItem().is(Items.RAW_IRON));

        // Each second: momentum after 3 s of sprint, second_heart's half point of absorption;
        // vein_sight marks the ores around every 6 s.
        BlockPos ore = new BlockPos(3, 62, -2);
        level.setBlockAndUpdate(ore, MagiriteBlocks.ORES.get(Magirite.GREEN).get().defaultBlockState());
        // Starting from zero absorption, 3 seconds at half a point each gives the 1.5 checked
        // below.
        player.setAbsorptionAmount(0f);
        player.setSprinting(true);
        // 60 ticks are 3 seconds of sprint, enough for momentum's speed effect.
        TestHost.tick(60);
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertEquals(1.5f, player.getAbsorptionAmount(), 1e-4);
        // Another 60 ticks passes vein_sight's 6-second mark; the ore at (3, 62, -2) is reported
        // at its block centre, each coordinate plus 0.5.
        TestHost.tick(60);
        assertTrue(player.receivedParticles().stream().anyMatch(p -> p.x() == 3.5 && p.y() == 62.5 && p.z() == -1.5));
    }
}
