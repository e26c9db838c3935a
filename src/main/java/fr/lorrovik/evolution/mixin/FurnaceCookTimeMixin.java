/*
 * Hooks the furnace block entity's static cook-time lookup, so the time the game computed passes
 * through CraftingSpeed.adjust, together with the level and the furnace's position, before the
 * furnace uses it.
 */
package fr.lorrovik.evolution.mixin;

import fr.lorrovik.evolution.crafting.CraftingSpeed;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class FurnaceCookTimeMixin {

    /** Shortens a furnace's cooking time with the Crafting progression of the nearest player. */
    @Inject(method = "getTotalCookTime", at = @At("RETURN"), cancellable = true)
    private static void evolution$adjustCookTime(Level level, AbstractFurnaceBlockEntity furnace,
            CallbackInfoReturnable<Integer> cir) {
        // Injected at RETURN, so getReturnValue already holds the computed time; cancellable =
        // true is what lets setReturnValue replace it with the adjusted one.
        cir.setReturnValue(CraftingSpeed.adjust(level, furnace.getBlockPos(), cir.getReturnValue()));
    }
}
