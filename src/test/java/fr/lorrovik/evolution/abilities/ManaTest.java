package fr.lorrovik.evolution.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;

import org.junit.jupiter.api.Test;

/** The pool grows with MANA_POOL, regenerates with MANA_FLOW each second, and fills from a potion or a night's sleep. */
class ManaTest {
    @Test
    void manaRegeneratesAndRefills() {
        ServerPlayer player = TestHost.join();
        TestHost.tick(1);
        PlayerEvolutionData data = EvolutionData.of(player);
        assertEquals(Config.MANA_BASE_MAX.get().floatValue(), ManaManager.mana(data), 1e-4); // full from the join setup
        data.setStatProgress(EvolutionStat.MANA_POOL, 10, 0);
        data.setStatProgress(EvolutionStat.MANA_FLOW, 20, 0);
        float max = Config.MANA_BASE_MAX.get().floatValue() + 10 * Config.MANA_PER_POOL_POINT.get().floatValue();

        // 0.05 + 20 x 0.01 a second, never past the pool.
        data.setMana(10f);
        TestHost.tick(20);
        assertEquals(10.25f, ManaManager.mana(data), 1e-4);
        data.setMana(max - 0.1f);
        TestHost.tick(20);
        assertEquals(max, ManaManager.mana(data), 1e-4);

        // The mana potion, drunk for 32 ticks, gives 40 and leaves the bottle.
        data.setMana(5f);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(EvolutionMod.MANA_POTION.get()));
        player.getMainHandItem().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        TestHost.tick(32);
        assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));
        assertEquals(5f + Config.MANA_POTION_RESTORE.get().floatValue(), ManaManager.mana(data), 0.6f); // + regen meanwhile

        // Waking after a full night: the whole pool.
        player.startSleeping(new BlockPos(0, 64, 0));
        TestHost.tick(100);
        data.setMana(1f);
        NeoForge.EVENT_BUS.post(new SleepFinishedTimeEvent(player.serverLevel(), 24000L));
        assertEquals(max, ManaManager.mana(data), 1e-4);
    }
}
