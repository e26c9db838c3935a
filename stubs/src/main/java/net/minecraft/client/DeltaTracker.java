// Stand-in for Minecraft 1.21.1: DeltaTracker, written for this mod from its callers.
package net.minecraft.client;

/** Frame timing handed to GUI layers. */
public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
