/*
 * Scales the exhaustion argument of Player.causeFoodExhaustion at the head of the method, so the
 * rest of it works only with the scaled amount.
 */
package fr.lorrovik.evolution.mixin;

import fr.lorrovik.evolution.survival.HungerSystem;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Player.class)
public abstract class PlayerExhaustionMixin {

    /** Scales every food exhaustion gain by the player's metabolism factor. */
    @ModifyVariable(method = "causeFoodExhaustion", at = @At("HEAD"), argsOnly = true)
    private float evolution$scaleExhaustion(float exhaustion) {
        // The double cast reaches the Player this applies to; a factor of 0.5 turns 2.0 exhaustion
        // into 1.0.
        return exhaustion * HungerSystem.exhaustionFactor((Player) (Object) this);
    }
}
