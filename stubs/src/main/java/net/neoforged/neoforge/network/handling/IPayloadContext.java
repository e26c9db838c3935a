// Stand-in for NeoForge 21.1: IPayloadContext, written for this mod from its callers.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending ServerPlayer on the server side, the client player on the client side. */
    Player player();

    /** Runs the task at once (the stand-in has a single thread). */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
