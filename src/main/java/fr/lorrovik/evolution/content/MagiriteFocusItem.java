/*
 * An item bound to one magirite whose rank sets three passive bonuses: mana pool, regeneration and
 * a cut to cast cost. FocusEffects applies them while the item sits in the focus slot, and the
 * tooltip lists them.
 */
package fr.lorrovik.evolution.content;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Focus magirite : porté dans le slot dédié, donne des bonus passifs de mana. */
public class MagiriteFocusItem extends Item {

    private final Magirite magirite;

    public MagiriteFocusItem(Magirite magirite, Properties properties) {
        super(properties);
        this.magirite = magirite;
    }

    public Magirite magirite() {
        return magirite;
    }

    /** Bonus au pool max de mana. */
    public float bonusPool() {
        // White gives 10, yellow 42.
        return 10.0f + magirite.tier() * 8.0f;
    }

    /** Bonus à la régénération de mana. */
    public float bonusRegen() {
        // White gives 0.2, yellow 0.8.
        return 0.2f + magirite.tier() * 0.15f;
    }

    /** Réduction du coût de cast, fraction (0.15 = -15%). */
    public double costReduction() {
        // White cuts 4% and yellow 16%, which gives FocusEffects a cost factor of 0.84 for yellow.
        return 0.04 + magirite.tier() * 0.03;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The pool is truncated to an integer for display.
        tooltip.add(Component.translatable("evolution.tooltip.focus_pool", (int) bonusPool())
                .withStyle(ChatFormatting.BLUE));
        // Regeneration is shown with two decimals, formatted in the default locale.
        tooltip.add(Component.translatable("evolution.tooltip.focus_regen", String.format("%.2f", bonusRegen()))
                .withStyle(ChatFormatting.BLUE));
        // Turns the fraction into a whole percent; for example, 0.16 becomes 16.
        tooltip.add(Component.translatable("evolution.tooltip.focus_cost", (int) Math.round(costReduction() * 100))
                .withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.translatable("evolution.tooltip.focus_single")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
