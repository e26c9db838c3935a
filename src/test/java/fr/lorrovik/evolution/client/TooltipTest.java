/*
 * Tests item tooltips. tooltip() posts ItemTooltipEvent with the hover name as the first line,
 * then drops that line so only the lines added by handlers are returned. A sword set to level 3
 * shows level and XP lines, an affinity line is added once the warrior evolution is unlocked, and
 * stone gets no lines at all.
 */
package fr.lorrovik.evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.MagiriteGear;
import fr.lorrovik.evolution.items.ItemLevelManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;

/** Equipment tooltips show the item level, its XP bar and the player's affinity. */
class TooltipTest {

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, ClientHost.minecraft.player, lines, TooltipFlag.NORMAL,
                Item.TooltipContext.EMPTY));
        // subList(1, size) skips the hover name that was put in first.
        return lines.subList(1, lines.size()).stream().map(Component::getString).toList();
    }

    private static String text(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    @Test
    void equipmentTooltipShowsLevelXpAndAffinity() {
        ServerPlayer player = ClientHost.start();
        ItemStack sword = new ItemStack(MagiriteGear.SWORDS.get(Magirite.values()[0]).get());
        player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        TestHost.run(player, "/evolution item setlevel 3");
        String level = text("evolution.item.tooltip_level", text("evolution.item_kind.melee"), 3);
        // The bar is ten dots at 0 XP, and the XP needed for the next level is cast to int.
        String xp = text("evolution.item.tooltip_xp", "..........", 0, (int) ItemLevelManager.xpForNextLevel(3));
        assertEquals(List.of(level, xp), tooltip(sword));

        // The warrior's melee affinity (+40 %) comes from the synced evolution.
        TestHost.run(player, "/evolution unlock warrior");
        // The affinity percentage is passed as the string "40".
        assertEquals(List.of(level, xp, text("evolution.item.tooltip_affinity", "40")), tooltip(sword));
        assertEquals(List.of(), tooltip(new ItemStack(Items.STONE)));
    }
}
