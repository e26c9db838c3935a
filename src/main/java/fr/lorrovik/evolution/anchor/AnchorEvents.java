package fr.lorrovik.evolution.anchor;

import fr.lorrovik.evolution.content.WardTorchBlock;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "evolution")
public final class AnchorEvents {
    private AnchorEvents() {}

    /**
     * Removes the anchor record when its block is broken, and removes a ward
     * torch from the spawn ward when a ward torch is broken.
     *
     * <p>{@link AnchorStore#verify} also drops stale records lazily, but this
     * keeps the store in step the moment the block is broken.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // A cancelled break leaves the block standing, so its record must stay.
        if (event.isCanceled()) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockState state = event.getState();
        // Both the floor and wall ward torch variants count. They are not AnchorBlocks, so they
        // return before the anchor handling.
        if (state.getBlock() instanceof WardTorchBlock
                || state.getBlock() instanceof WardTorchBlock.Wall) {
            SpawnWard.remove(level, event.getPos());
            return;
        }
        if (!(state.getBlock() instanceof AnchorBlock anchor)) {
            return;
        }
        AnchorStore.of(level).remove(anchor.kind(), level.dimension(), event.getPos().immutable());
        // Only markers are pushed to clients here. Cube destinations are sent when a cube menu
        // opens, so a removed cube needs no broadcast.
        if (anchor.kind() == AnchorKind.MARKER) {
            AnchorSync.broadcast(level.getServer());
        }
        // Losing the spawn core invalidates the spawn ward.
        if (anchor.kind() == AnchorKind.CORE) {
            SpawnWard.invalidate();
        }
    }
}
