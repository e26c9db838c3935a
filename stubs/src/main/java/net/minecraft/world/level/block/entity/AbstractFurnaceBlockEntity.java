// Stand-in for Minecraft 1.21.1: AbstractFurnaceBlockEntity, written for this mod from its callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** A furnace at a position; only its cooking time is modelled. */
public abstract class AbstractFurnaceBlockEntity extends BlockEntity {
    public static final int BURN_TIME_STANDARD = 200;

    protected AbstractFurnaceBlockEntity(BlockPos pos) {
        super(pos);
    }

    /** The time one item takes to cook: the vanilla standard (mixin target). */
    private static int getTotalCookTime(Level level, AbstractFurnaceBlockEntity furnace) {
        return BURN_TIME_STANDARD;
    }
}
