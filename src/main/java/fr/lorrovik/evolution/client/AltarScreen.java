package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.content.altar.AltarMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * L'écran de l'altar, dessiné sans texture.
 *
 * <p>Flèche vectorielle entre les emplacements, bouton de la vanilla, texte de
 * l'écran pour le détail (niveaux transférés, taux de perte). L'inventaire du
 * joueur reste à sa place habituelle, juste dessous.
 */
public class AltarScreen extends AbstractContainerScreen<AltarMenu> {

    /** Gris d'une interface de blocs. */
    private static final int PANEL = 0xFFC6C6C6;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int SLOT_INNER = 0xFF8B8B8B;
    private static final int SLOT_SHADOW = 0xFF373737;
    private static final int SLOT = 18;

    private static final int TEXT = 0xFF404040;
    private static final int ARROW = 0xFF6E6E6E;

    /**
     * Left edges of the 18-pixel slot frames, relative to leftPos.
     */
    private static final int SOURCE_X = 19;
    private static final int TARGET_X = 81;
    private static final int FUEL_X = 133;
    private static final int ROW_Y = 31;
    private static final int LABEL_Y = 20;

    private Button transfer;

    public AltarScreen(AltarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        // Assez haut pour les emplacements de l'altar, le résumé, le bouton et
        // l'inventaire du joueur.
        this.imageHeight = 190;
        // 190 - 94 = 96, which puts the inventory label just above the player grid at y 107.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Button id 0 is sent to the server menu. At x 48 and 80 wide, it is centered in the
        // 176-pixel panel, since 48 + 80 + 48 = 176.
        this.transfer = addRenderableWidget(Button
                .builder(Component.translatable("evolution.altar.transfer"),
                        b -> {
                            if (this.minecraft != null && this.minecraft.gameMode != null) {
                                this.minecraft.gameMode
                                        .handleInventoryButtonClick(this.menu.containerId, AltarMenu.BUTTON_TRANSFER);
                            }
                        })
                .bounds(this.leftPos + 48, this.topPos + 70, 80, 16)
                .build());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Le bouton n'est actif que si un transfert est possible.
        this.transfer.active = this.menu.previewLevels() > 0;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        panel(g, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);

        // Les trois emplacements de l'altar : source, cible et ressource.
        for (int x : new int[] {SOURCE_X, TARGET_X, FUEL_X}) {
            slot(g, this.leftPos + x, this.topPos + ROW_Y);
        }
        // L'inventaire du joueur, à sa position habituelle : trois rangées puis
        // la barre d'action.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Three rows of 18 pixels starting at y 107, ending at 161.
                slot(g, this.leftPos + 7 + col * SLOT, this.topPos + 107 + row * SLOT);
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar sits at 107 + 54 + 4 = 165, leaving a 4-pixel gap, and ends at 183,
            // inside the 190-pixel height.
            slot(g, this.leftPos + 7 + col * SLOT, this.topPos + 107 + 3 * SLOT + 4);
        }

        // La flèche va de la source à la cible.
        int arrowFrom = this.leftPos + SOURCE_X + SLOT + 4;
        int arrowTo = this.leftPos + TARGET_X - 4;
        arrow(g, arrowFrom, arrowTo, this.topPos + ROW_Y + SLOT / 2);
    }

    /** Flèche vectorielle : tige et pointe nettes. */
    private static void arrow(GuiGraphics g, int from, int to, int y) {
        // The head is 5 pixels long, and the shaft stops where the head starts.
        int head = 5;
        // Tige un peu plus fine que la pointe, comme une vraie flèche.
        g.fill(from, y - 1, to - head, y + 2, ARROW);
        // Pointe : triangle rempli, rétréci vers l'avant.
        for (int i = 0; i < head; i++) {
            // Column i spans from y - 4 + i to y + 3 - i, so the height shrinks from 7 pixels at i
            // = 0 to 1 pixel at i = 4.
            g.fill(to - head + i, y - 4 + i, to - head + i + 1, y + 3 - i, ARROW);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        super.renderLabels(g, mouseX, mouseY);
        // Libellés centrés au-dessus de chaque emplacement.
        centered(g, Component.translatable("evolution.altar.slot.source")
                .withStyle(ChatFormatting.DARK_RED), SOURCE_X, LABEL_Y);
        centered(g, Component.translatable("evolution.altar.slot.target")
                .withStyle(ChatFormatting.DARK_GREEN), TARGET_X, LABEL_Y);
        centered(g, Component.translatable("evolution.altar.slot.fuel"), FUEL_X, LABEL_Y);

        // Résumé sous la ligne : niveaux et perte lisibles en un coup d'œil.
        int gain = this.menu.previewLevels();
        int loss = this.menu.lossPercent();
        Component summary = gain > 0
                ? Component.translatable("evolution.altar.preview", gain, loss)
                        .withStyle(ChatFormatting.DARK_GREEN)
                : Component.translatable("evolution.altar.hint")
                        .withStyle(ChatFormatting.DARK_GRAY);
        // Label coordinates are relative to the panel. Y 56 falls between the slot row (31 to 49)
        // and the button (70). The text is centered on imageWidth.
        g.drawString(this.font, summary, (this.imageWidth - this.font.width(summary)) / 2,
                56, TEXT, false);
    }

    /** Texte centré sur une colonne de slot. */
    private void centered(GuiGraphics g, Component label, int slotX, int y) {
        // slotX + 9 is the middle of the slot frame, and half the text width is taken off to
        // center the label there.
        g.drawString(this.font, label, slotX + SLOT / 2 - this.font.width(label) / 2, y, TEXT, false);
    }

    /** Panneau plat à biseaux. */
    private static void panel(GuiGraphics g, int ax, int ay, int w, int h) {
        // The dark right and bottom edges are drawn last, so they cover the light edges at the
        // corners.
        g.fill(ax, ay, ax + w, ay + h, PANEL);
        g.fill(ax, ay, ax + w - 1, ay + 1, PANEL_LIGHT);
        g.fill(ax, ay, ax + 1, ay + h - 1, PANEL_LIGHT);
        g.fill(ax + w - 1, ay, ax + w, ay + h, PANEL_DARK);
        g.fill(ax, ay + h - 1, ax + w, ay + h, PANEL_DARK);
    }

    private static void slot(GuiGraphics g, int sx, int sy) {
        // A dark top-left and a light bottom-right make the slot look sunken.
        g.fill(sx, sy, sx + SLOT, sy + SLOT, SLOT_INNER);
        g.fill(sx, sy, sx + SLOT, sy + 1, SLOT_SHADOW);
        g.fill(sx, sy, sx + 1, sy + SLOT, SLOT_SHADOW);
        g.fill(sx, sy + SLOT - 1, sx + SLOT, sy + SLOT, PANEL_LIGHT);
        g.fill(sx + SLOT - 1, sy, sx + SLOT, sy + SLOT, PANEL_LIGHT);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Drawn after super.render so that tooltips appear above the slots and items.
        renderTooltip(g, mouseX, mouseY);
    }
}
