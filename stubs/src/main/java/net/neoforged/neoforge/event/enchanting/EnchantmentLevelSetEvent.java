// Stand-in for NeoForge 21.1: EnchantmentLevelSetEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.enchanting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** An enchanting table computes the level of a row; handlers change it. */
public class EnchantmentLevelSetEvent extends net.neoforged.neoforge.event.level.BlockEvent {
    private int enchantLevel;

    public EnchantmentLevelSetEvent(Level level, BlockPos pos, BlockState state, int enchantLevel) {
        super(level, pos, state);
        this.enchantLevel = enchantLevel;
    }

    @Override
    public Level getLevel() {
        return (Level) super.getLevel();
    }

    public int getEnchantLevel() {
        return enchantLevel;
    }

    public void setEnchantLevel(int enchantLevel) {
        this.enchantLevel = enchantLevel;
    }
}
