package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.inventory.InventoryAction;
import fr.lorrovik.evolution.network.InventoryActionPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Bouton d'action d'inventaire affiché à droite du panneau d'un écran de conteneur.
 * Un clic envoie l'action au serveur.
 */
public class SortButton extends Button {

    /** Taille du bouton, en pixels d'écran. */
    public static final int SIZE = 18;

    /** Décalage entre le bord droit du panneau et le bouton. */
    private static final int GAP = 4;

    /** Espacement vertical entre deux boutons qui se suivent. */
    private static final int SPACING = 2;

    /** Côté du panneau où le bouton se greffe. */
    public enum Anchor {
        /** Aligné sur le haut du panneau. */
        TOP,
        /** Aligné sur le bas du panneau. */
        BOTTOM
    }

    private final AbstractContainerScreen<?> screen;
    private final Anchor anchor;
    private final int row;

    public SortButton(AbstractContainerScreen<?> screen, Anchor anchor, int row,
                      InventoryAction action, String icon, String tooltipKey) {
        // The bounds start at 0, 0. The real position is applied on every renderWidget call.
        super(Button.builder(Component.literal(icon), button -> send(action))
                .bounds(0, 0, SIZE, SIZE)
                .tooltip(Tooltip.create(Component.translatable(tooltipKey))));
        this.screen = screen;
        this.anchor = anchor;
        this.row = row;
    }

    private static void send(InventoryAction action) {
        // Only the ordinal is sent, so the server must use the same InventoryAction order.
        // Reordering the enum changes what each button does.
        PacketDistributor.sendToServer(new InventoryActionPayload(action.ordinal()));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Position recalculée à chaque image, collée au bord droit du panneau.
        setX(screen.getGuiLeft() + screen.getXSize() + GAP);
        setY(anchor == Anchor.TOP
                ? screen.getGuiTop() + row * (SIZE + SPACING)
                : screen.getGuiTop() + screen.getYSize() - SIZE - row * (SIZE + SPACING));
        super.renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // x == 0 tant que renderWidget n'a pas encore placé le bouton.
        return getX() != 0 && super.mouseClicked(mouseX, mouseY, button);
    }
}
