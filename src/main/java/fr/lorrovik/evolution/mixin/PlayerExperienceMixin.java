/*
 * Scales the experience points given to server-side players by the configured multiplier.
 * Client-side players and amounts of zero or less pass through unchanged.
 */
package fr.lorrovik.evolution.mixin;

import fr.lorrovik.evolution.Config;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Player.class)
public abstract class PlayerExperienceMixin {

    @ModifyVariable(method = "giveExperiencePoints", at = @At("HEAD"), argsOnly = true)
    private int evolution$multiplyExperience(int amount) {
        Player self = (Player) (Object) this;
        if (!(self instanceof ServerPlayer)) {
            return amount;
        }
        if (amount <= 0) {
            return amount;
        }
        // Rounded, with a floor of 1 so a positive gain never vanishes: 3 at 0.1 gives 0.3, which
        // rounds to 0 and is raised to 1. 3 at 1.5 gives 4.5, which rounds to 5.
        return Math.max(1, (int) Math.round(amount * Config.VANILLA_XP_MULTIPLIER.get()));
    }
}
