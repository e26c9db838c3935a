package fr.lorrovik.evolution.anchor;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared behaviour for the block-shaped {@link Anchor}s: everything that
 * happens the moment a player places the block in the world.
 *
 * <p>This class only translates "a block appeared at a place" into "the store
 * knows about it", plus the chat and sync that follow. The store itself owns
 * the rules (eviction, replacing an anchor at the same spot).
 */
public abstract class AnchorBlock extends Block {
    protected AnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** The anchor this block creates. */
    public abstract AnchorKind kind();

    /**
     * This runs on both sides, but only a server-side placement by a player creates a record.
     * Blocks that appear any other way stay out of the store, and MarkerBlock reports them as
     * untracked.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (!(level instanceof ServerLevel serverLevel) || !(placer instanceof ServerPlayer player)) {
            return;
        }
        // The position is made immutable because the store keeps it and later matches it with
        // equals.
        Anchor anchor = new Anchor(
                kind(),
                serverLevel.dimension(),
                pos.immutable(),
                player.getGameProfile().getName(),
                serverLevel.getGameTime());
        AnchorStore store = AnchorStore.of(serverLevel);
        // The store decides replacement and eviction. This method only reports the outcome: the
        // placer always gets the actionbar note, and chat follows only if a marker was evicted.
        Anchor evicted = store.place(anchor);

        announcePlaced(player, anchor);
        if (evicted != null) {
            announceEvicted(serverLevel, player, evicted);
        }
        AnchorSync.broadcast(serverLevel.getServer());
    }

    private void announcePlaced(ServerPlayer player, Anchor anchor) {
        player.displayClientMessage(Component.translatable(
                "evolution.anchor." + kind().id() + ".placed", anchor.label()), true);
    }

    /**
     * The placer always hears about the eviction. The former owner is told only if they are online
     * under that name and are not the placer.
     */
    private void announceEvicted(ServerLevel level, ServerPlayer placer, Anchor evicted) {
        placer.displayClientMessage(Component.translatable(
                "evolution.anchor.marker.evicted",
                evicted.owner(), evicted.label(), evicted.dimensionName()), false);
        ServerPlayer owner = level.getServer().getPlayerList().getPlayerByName(evicted.owner());
        if (owner != null && owner != placer) {
            owner.displayClientMessage(Component.translatable(
                    "evolution.anchor.marker.lost",
                    evicted.label(), placer.getGameProfile().getName()), false);
        }
    }
}
