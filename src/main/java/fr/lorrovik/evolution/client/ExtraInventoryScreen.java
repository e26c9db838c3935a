/*
 * Container screen for the extra inventory, drawn only with filled rectangles. It shows a bevelled
 * grey panel, a grid of container rows, a separate focus slot, then the player's three inventory
 * rows and hotbar. The panel height, inventory label and player grid all come from the menu's row
 * count, so they shift down together as rows are added. render draws the screen, then the tooltip
 * of the hovered item.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.inventory.ExtraInventory;
import fr.lorrovik.evolution.inventory.ExtraInventoryMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Écran du sac de l'inventaire supplémentaire : la grille du conteneur et
 * l'inventaire du joueur.
 */
public class ExtraInventoryScreen extends AbstractContainerScreen<ExtraInventoryMenu> {

    private static final int PANEL = 0xFFC6C6C6;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int SLOT_INNER = 0xFF8B8B8B;
    private static final int SLOT_SHADOW = 0xFF373737;

    private static final int SLOT_SIZE = 18;

    public ExtraInventoryScreen(ExtraInventoryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        // Example: 3 container rows give 114 + 54 = 168 pixels of height and an inventory label at
        // 168 - 94 = 74.
        this.imageHeight = 114 + menu.containerRows() * SLOT_SIZE;
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;
        panel(graphics, left, top, imageWidth, imageHeight);

        // grille du conteneur
        for (int row = 0; row < menu.containerRows(); row++) {
            for (int column = 0; column < ExtraInventory.COLUMNS; column++) {
                slot(graphics, left + 7 + column * SLOT_SIZE, top + 17 + row * SLOT_SIZE);
            }
        }

        // emplacement du focus, à gauche du panneau
        slot(graphics, left + ExtraInventoryMenu.FOCUS_X - 1, top + ExtraInventoryMenu.FOCUS_Y - 1);

        // inventaire du joueur : barre rapide décalée par un espace
        int inventoryTop = top + 17 + menu.containerRows() * SLOT_SIZE + 13;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                slot(graphics, left + 7 + column * SLOT_SIZE, inventoryTop + row * SLOT_SIZE);
            }
        }
        for (int column = 0; column < 9; column++) {
            slot(graphics, left + 7 + column * SLOT_SIZE, inventoryTop + 58);
        }
    }

    private static void panel(GuiGraphics graphics, int x, int y, int width, int height) {
        // After the base fill, the light top and left edges stop one pixel short, and the dark
        // right and bottom edges, drawn last, take the corners, which gives a raised bevel.
        graphics.fill(x, y, x + width, y + height, PANEL);
        graphics.fill(x, y, x + width - 1, y + 1, PANEL_LIGHT);
        graphics.fill(x, y, x + 1, y + height - 1, PANEL_LIGHT);
        graphics.fill(x + width - 1, y, x + width, y + height, PANEL_DARK);
        graphics.fill(x, y + height - 1, x + width, y + height, PANEL_DARK);
    }

    private static void slot(GuiGraphics graphics, int x, int y) {
        // The colours are the reverse of the panel: dark top and left, light bottom and right,
        // drawn last, so the slot looks sunken.
        graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_INNER);
        graphics.fill(x, y, x + SLOT_SIZE, y + 1, SLOT_SHADOW);
        graphics.fill(x, y, x + 1, y + SLOT_SIZE, SLOT_SHADOW);
        graphics.fill(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, PANEL_LIGHT);
        graphics.fill(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, PANEL_LIGHT);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // renderTooltip runs after super.render, so the tooltip is painted over the slots and
        // items.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
