// Stand-in for NeoForge 21.1: SleepFinishedTimeEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;

/** Every player of a level slept: the night is skipped to newTime. */
public class SleepFinishedTimeEvent extends net.neoforged.bus.api.Event {
    private final ServerLevel level;

    public SleepFinishedTimeEvent(ServerLevel level, long newTime) {
        this.level = level;
    }

    public LevelAccessor getLevel() {
        return level;
    }
}
