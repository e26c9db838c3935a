/*
 * Tests the evolution screen on a started client. Stats are set through server commands, then the
 * screen is opened and each of the first five child widgets is clicked as a tab, and the test
 * reads the texts drawn into a captured frame. One screen instance is kept for the whole test, so
 * state set in one step is still there in the next and the steps must run in this order: the tree
 * page moved by the arrow key, the selected ability row and the focus of the search field.
 */
package fr.lorrovik.evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The five tabs of the evolution screen, drawn from the synced data. */
class EvolutionScreenTest {

    private static Screen screen() {
        return ClientHost.minecraft.screen;
    }

    /** Clicks a tab (the five first widgets) and draws the screen. */
    private static List<String> tab(int index, String name) {
        // The index is the tab's position among the screen's children, so this relies on the five
        // tabs being the first five widgets in that list.
        AbstractWidget tab = screen().children().get(index);
        // The click lands one pixel inside the widget's top-left corner so it falls within its
        // bounds; button 0 is the left mouse button.
        screen().mouseClicked(tab.getX() + 1, tab.getY() + 1, 0);
        // The frame is drawn with the mouse at 0, 0, and the returned texts keep the order in
        // which they were drawn.
        return ClientHost.frame("screen_" + name, 0, 0).texts();
    }

    private static String text(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    @Test
    void tabsShowTheSyncedDataAndAClickedSlotTakesTheSelectedAbility() {
        ServerPlayer player = ClientHost.start();
        PlayerEvolutionData data = EvolutionData.of(player);
        TestHost.run(player, "/evolution set strength 42");
        TestHost.run(player, "/evolution set agility 30");
        ClientHost.minecraft.setScreen(new EvolutionScreen());
        // 340 by 210 is the centred panel size the clicks below are measured from; for example, a
        // 480-wide screen gives left = (480 - 340) / 2 = 70.
        int left = (screen().width - 340) / 2;
        int top = (screen().height - 210) / 2;

        List<String> stats = tab(0, "stats");
        // The value is read as the text drawn right after the strength label, so the label and the
        // value must be drawn one after the other.
        assertEquals("42", stats.get(stats.indexOf(text("evolution.stat.strength")) + 1));
        assertTrue(stats.contains(text("evolution.screen.header", data.globalLevel(), text("evolution.evolution.human"))));

        List<String> traits = tab(1, "traits");
        assertTrue(traits.contains(text("evolution.screen.traits", data.traits().size())));

        // The tree shows tiers 0 to 3, and the right arrow pages one tier on.
        List<String> tree = tab(2, "tree");
        // The hint arguments change from (0, 3, 6) here to (1, 4, 6) after paging: the first two
        // move by one and the third stays the same.
        assertTrue(tree.contains(text("evolution.screen.tier", 0)) && tree.contains(text("evolution.screen.tier_hint", 0, 3, 6)));
        screen().keyPressed(GLFW.GLFW_KEY_RIGHT, 0, 0);
        // The frame is redrawn without clicking the tab again, so the paged tree stays on screen.
        tree = ClientHost.frame("screen_tree_paged", 0, 0).texts();
        assertFalse(tree.contains(text("evolution.screen.tier", 0)));
        assertTrue(tree.contains(text("evolution.screen.tier", 4)) && tree.contains(text("evolution.screen.tier_hint", 1, 4, 6)));

        // Abilities: a click on the unlocked dash row selects it, a click on the sixth slot sends it there.
        tab(3, "abilities");
        // Rows are worked out the same way the list orders them: the abilities that use a slot, in
        // registry order.
        List<Ability> actives = AbilityRegistry.all().stream().filter(a -> a.type().usesSlot()).toList();
        int row = actives.indexOf(AbilityRegistry.get("dash"));
        // A row sits at top + 68 + row * 11, and the +3 puts the click inside it; for row 2 that
        // is top + 93.
        screen().mouseClicked(left + 20, top + 68 + row * 11 + 3, 0);
        // Slot boxes start at left + 10 and are 52 wide, so index 5, the sixth slot, is clicked at
        // left + 10 + 260 + 5 = left + 275.
        screen().mouseClicked(left + 10 + 5 * 52 + 5, top + 40, 0);
        // The assignment is checked on the server player's data, not only on what the screen
        // draws.
        assertEquals("dash", data.slot(5));
        // The tab is clicked again to redraw it, and the ability name is expected as the text
        // drawn right after the "[X]" marker.
        List<String> abilities = tab(3, "abilities_assigned");
        assertEquals(text("evolution.ability.dash"), abilities.get(abilities.indexOf("[X]") + 1));

        // Codex: typed text filters the entries by their name.
        String warrior = "· " + text("evolution.evolution.warrior");
        String alchemist = "· " + text("evolution.evolution.alchemist");
        List<String> codex = tab(4, "codex");
        assertTrue(codex.contains(alchemist));
        // Child 10 is the codex search field, so this depends on the order in which the codex tab
        // adds its widgets.
        AbstractWidget search = screen().children().get(10);
        screen().mouseClicked(search.getX() + 1, search.getY() + 1, 0);
        // Each character is sent on its own through charTyped, the way typed keys arrive.
        for (char c : text("evolution.evolution.warrior").toCharArray()) screen().charTyped(c, 0);
        GuiGraphics searched = ClientHost.frame("screen_codex_search", 0, 0);
        assertTrue(searched.texts().contains(warrior) && !searched.texts().contains(alchemist));
        // The focused field's white frame is drawn over the panel, not under it.
        assertEquals(0xFFFFFFFF, searched.image().getRGB(search.getX(), search.getY()));
    }
}
