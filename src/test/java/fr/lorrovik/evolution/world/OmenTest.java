/*
 * This test checks omens. It turns the world event chance up to 1, creates three players through
 * the player helper with different stats and surroundings, and runs the server for one 6000-tick
 * period. Then it reads which omen message and speed effect each one got, using BlightTest.sent.
 * The miner shows where an omen lands, the survivor shows the fallback to the next omen, and the
 * novice shows the minimum level.
 */
package fr.lorrovik.evolution.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.stats.StatCategory;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Every 6000 ticks the world may send a player an omen of their dominant kind. */
class OmenTest {
    /** A player at x whose stats are all {@code level}, those of {@code favoured} at 40. */
    private static ServerPlayer player(ServerLevel level, int x, int y, int stats, StatCategory favoured) {
        ServerPlayer player = TestHost.join();
        for (EvolutionStat stat : EvolutionStat.values()) {
            // Stats in the favoured category get progress 40, and every other stat gets the stats
            // argument.
            EvolutionData.of(player).setStatProgress(stat, stat.category() == favoured ? 40 : stats, 0);
        }
        player.teleportTo(level, x + 0.5, y, 0.5, 0, 0);
        return player;
    }

    @Test
    void omensFavourTheDominantKindAndFallBackWhenItCannotLand() {
        ServerLevel level = TestHost.server().overworld();
        Config.WORLD_EVENT_CHANCE.set(1.0);
        // 1000 is early morning, in daylight.
        level.setDayTime(1000);
        ServerPlayer miner = player(level, 3000, 30, 12, StatCategory.CRAFT);
        // The stone is 10 blocks above the miner at y 30, putting rock overhead.
        level.setBlockAndUpdate(new BlockPos(3000, 40, 0), Blocks.STONE.defaultBlockState());
        ServerPlayer survivor = player(level, 3100, 100, 12, StatCategory.SURVIVAL);
        // The novice matches the survivor in every way but the non-favoured stats, 5 instead of
        // 12.
        ServerPlayer novice = player(level, 3200, 100, 5, StatCategory.SURVIVAL);
        // 6000 ticks covers one full omen period for every player.
        TestHost.tick(6000);

        assertTrue(BlightTest.sent(miner, "evolution.omen.stone_remembers"), "deep under rock, the stone remembers");
        assertTrue(BlightTest.sent(survivor, "evolution.omen.open_road"), "at full health the survivor's omen yields to the next");
        // Amplifier 1 is Speed II.
        assertEquals(1, survivor.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertFalse(BlightTest.sent(novice, "evolution.omen.open_road") || novice.hasEffect(MobEffects.MOVEMENT_SPEED),
                "below the minimum level the world stays silent");
    }
}
