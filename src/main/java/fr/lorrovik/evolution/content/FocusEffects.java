package fr.lorrovik.evolution.content;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.world.entity.player.Player;

/** Effets passifs du focus magirite porté dans le slot dédié du joueur. */
public final class FocusEffects {

    private FocusEffects() {}

    /**
     * Null when the slot is empty or holds something other than a focus, so each bonus below falls
     * back to a neutral value.
     */
    public static MagiriteFocusItem equipped(Player player) {
        return player.getData(EvolutionMod.FOCUS_SLOT).focus();
    }

    /** Bonus au pool max de mana. */
    public static float bonusPool(Player player) {
        MagiriteFocusItem f = equipped(player);
        return f == null ? 0f : f.bonusPool();
    }

    /** Bonus à la régénération de mana. */
    public static float bonusRegen(Player player) {
        MagiriteFocusItem f = equipped(player);
        return f == null ? 0f : f.bonusRegen();
    }

    /** Facteur multiplicatif sur le coût de cast (1 = inchangé). */
    public static double costFactor(Player player) {
        MagiriteFocusItem f = equipped(player);
        // Cost multiplier: a white focus gives 1.0 - 0.04 = 0.96, a yellow one 1.0 - 0.16 = 0.84.
        return f == null ? 1.0 : 1.0 - f.costReduction();
    }
}
