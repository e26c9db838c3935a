// Stand-in for NeoForge 21.1: LevelTickEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.level.Level;

/** Posted around each level's tick by the server tick. */
public abstract class LevelTickEvent extends net.neoforged.bus.api.Event {
    private final Level level;

    protected LevelTickEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    public static class Pre extends LevelTickEvent {
        public Pre(Level level) {
            super(level);
        }
    }

    public static class Post extends LevelTickEvent {
        public Post(Level level) {
            super(level);
        }
    }
}
