// Stand-in for NeoForge 21.1: BonemealEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Bone meal used on a block (player may be null, e.g. a dispenser). */
public class BonemealEvent extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final Level level;
    private final BlockPos pos;
    private final ItemStack stack;

    public BonemealEvent(Player player, Level level, BlockPos pos, BlockState state, ItemStack stack) {
        super(player);
        this.level = level;
        this.pos = pos;
        this.stack = stack;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public Player getPlayer() {
        return getEntity();
    }

    public ItemStack getStack() {
        return stack;
    }
}
