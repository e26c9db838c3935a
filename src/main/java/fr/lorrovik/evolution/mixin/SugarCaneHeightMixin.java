/*
 * Replaces every int constant 3 in SugarCaneBlock.randomTick, the vanilla growth height limit,
 * with the configured maximum height, read on each call.
 */
package fr.lorrovik.evolution.mixin;

import fr.lorrovik.evolution.Config;

import net.minecraft.world.level.block.SugarCaneBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(SugarCaneBlock.class)
public abstract class SugarCaneHeightMixin {

    @ModifyConstant(
            method = "randomTick",
            constant = @Constant(intValue = 3)
    )
    private int evolution$maxHeight(int vanilla) {
        return Config.SUGAR_CANE_MAX_HEIGHT.get();
    }
}
