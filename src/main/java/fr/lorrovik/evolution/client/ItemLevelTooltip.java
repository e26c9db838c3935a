/*
 * Appends levelling lines to the tooltip of any stack that EquipmentKind recognises, when item
 * levelling is enabled. It adds a level line naming the equipment kind and an XP line with a
 * ten-character text bar and current/needed numbers. When the player's affinity multiplier for
 * that kind exceeds 1.001, it also adds a bonus percentage line. Level data is read from the
 * stack; affinity comes from the client-side evolution data.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.items.EquipmentKind;
import fr.lorrovik.evolution.items.ItemAffinity;
import fr.lorrovik.evolution.items.ItemLevel;
import fr.lorrovik.evolution.items.ItemLevelManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Ajoute aux tooltips d'équipement : le niveau de l'objet, une barre de
 * progression, et l'affinité du joueur pour ce type d'équipement.
 */
@EventBusSubscriber(modid = "evolution", value = Dist.CLIENT)
public final class ItemLevelTooltip {

    private static final int BAR_SEGMENTS = 10;

    private ItemLevelTooltip() {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        if (!Config.ENABLE_ITEM_LEVELING.get()) return;

        ItemStack stack = event.getItemStack();
        EquipmentKind kind = EquipmentKind.of(stack);
        if (kind == null) return;

        ItemLevel data = ItemLevelManager.get(stack);
        float needed = ItemLevelManager.xpForNextLevel(data.level());
        // A needed value of zero or less gives an empty bar instead of a division by zero, and the
        // ratio is clamped to 1. Example: 45 of 100 xp gives (int)(10 * 0.45) = 4, so the bar
        // reads "||||......".
        int filled = needed <= 0 ? 0 : (int) (BAR_SEGMENTS * Math.min(1f, data.xp() / needed));

        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < BAR_SEGMENTS; ++i) {
            bar.append(i < filled ? '|' : '.');
        }

        event.getToolTip().add(
                Component.translatable("evolution.item.tooltip_level",
                                Component.translatable(kind.translationKey()), data.level())
                        .withStyle(ChatFormatting.AQUA));
        event.getToolTip().add(
                Component.translatable("evolution.item.tooltip_xp",
                                bar.toString(), (int) data.xp(), (int) needed)
                        .withStyle(ChatFormatting.DARK_GRAY));

        double affinity = ItemAffinity.multiplier(ClientEvolutionData.get(), kind);
        // Only multipliers above 1.001 add a line, so exactly 1 adds none; 1.25 prints as 25
        // through %.0f.
        if (affinity > 1.001) {
            event.getToolTip().add(
                    Component.translatable("evolution.item.tooltip_affinity",
                                    String.format("%.0f", (affinity - 1) * 100))
                            .withStyle(ChatFormatting.GREEN));
        }
    }
}
