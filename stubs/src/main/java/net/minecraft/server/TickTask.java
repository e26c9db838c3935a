// Stand-in for Minecraft 1.21.1: TickTask, written for this mod from its callers.
package net.minecraft.server;

/** A task handed to the server for a tick; it runs once that tick is over. */
public class TickTask implements Runnable {
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
