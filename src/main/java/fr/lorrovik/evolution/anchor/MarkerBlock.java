/*
 * The place-marker anchor. Placement and recording come from AnchorBlock through the MARKER kind.
 * When a player uses the block with an empty hand, the server looks up the stored record for this
 * kind, dimension and exact position, and shows either its owner and label or an untracked notice
 * on the action bar.
 */
package fr.lorrovik.evolution.anchor;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Magirite place marker. Using it tells the player who placed it and its
 * label, if the store tracks it.
 */
public class MarkerBlock extends AnchorBlock {
    public MarkerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public AnchorKind kind() {
        return AnchorKind.MARKER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        if (!(level instanceof ServerLevel serverLevel)) {
            // On the client no store lookup is done, and the interaction simply reports success.
            return InteractionResult.SUCCESS;
        }
        // The lookup matches kind, dimension and position, so a cube recorded at the same spot is
        // not returned.
        Anchor anchor = AnchorStore.of(serverLevel).at(kind(), serverLevel.dimension(), pos);
        if (anchor == null) {
            // A marker the store has no record of.
            player.displayClientMessage(
                    Component.translatable("evolution.anchor.marker.untracked"), true);
            return InteractionResult.CONSUME;
        }
        player.displayClientMessage(Component.translatable(
                "evolution.anchor.marker.tracked", anchor.owner(), anchor.label()), true);
        return InteractionResult.CONSUME;
    }
}
