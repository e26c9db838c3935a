/*
 * Passes every server level tick to the awakening, and records in the ledger the positions broken,
 * or placed by players, in Reflection levels so the awakening leaves them alone.
 */
package fr.lorrovik.evolution.reflection;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Registers the static handlers below for the "evolution" mod id.
 */
@EventBusSubscriber(modid = "evolution")
public final class ReflectionEvents {
    private ReflectionEvents() {}

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Runs for every server level; tick returns at once when the dimension has no job.
            ReflectionAwakening.tick(level);
        }
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        ServerLevel level = reflection(event);
        if (level == null) return;
        // Claims the position no matter who or what broke the block.
        ReflectionLedger.of(level).claim(event.getPos());
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        ServerLevel level = reflection(event);
        if (level == null) return;
        if (!(event.getEntity() instanceof Player)) {
            // Only blocks placed by players are claimed.
            return;
        }
        ReflectionLedger.of(level).claim(event.getPos());
    }

    /**
     * Claims every block a player sets in one multi-block placement.
     */
    @SubscribeEvent
    public static void onMultiPlace(BlockEvent.EntityMultiPlaceEvent event) {
        ServerLevel level = reflection(event);
        if (level == null) return;
        if (!(event.getEntity() instanceof Player)) return;
        ReflectionLedger ledger = ReflectionLedger.of(level);
        // The replaced snapshots give the positions of each block just placed.
        for (BlockSnapshot snapshot : event.getReplacedBlockSnapshots()) {
            ledger.claim(snapshot.getPos());
        }
    }

    /**
     * Returns null for client levels and for levels that are not Reflections, and the handlers
     * stop on null.
     */
    private static ServerLevel reflection(BlockEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return null;
        return ReflectionWorlds.isReflection(level) ? level : null;
    }
}
