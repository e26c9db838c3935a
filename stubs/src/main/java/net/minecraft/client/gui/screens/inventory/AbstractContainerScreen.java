// Stand-in for Minecraft 1.21.1: AbstractContainerScreen, written for this mod from its callers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * A screen over a menu: a panel of imageWidth x imageHeight centred at leftPos/topPos, the
 * background from renderBg, the labels, and each non-empty slot as a plain rectangle.
 */
public abstract class AbstractContainerScreen<T extends net.minecraft.world.inventory.AbstractContainerMenu> extends net.minecraft.client.gui.screens.Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Closing the screen closes the menu on the server too (the client's server player), as the close packet does. */
    @Override
    public void onClose() {
        var player = minecraft.player.serverPlayer();
        if (player != null) player.closeContainer();
        super.onClose();
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        renderBg(graphics, partialTick, mouseX, mouseY);
        for (var widget : children()) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0);
        for (Slot slot : menu.slots) {
            if (!slot.getItem().isEmpty()) {
                // A non-empty slot gets only a filled square here, while Minecraft draws the item,
                // its count and a hover highlight.
                graphics.fill(slot.x + 2, slot.y + 2, slot.x + 14, slot.y + 14, 0xFF3C6E9A);
            }
        }
        renderLabels(graphics, mouseX - leftPos, mouseY - topPos);
        graphics.pose().popPose();
    }

    /** The name of the item under the mouse, if any. */
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16 && !slot.getItem().isEmpty()) {
                // Only the hover name is shown, while Minecraft shows the item's full tooltip
                // lines.
                graphics.renderComponentTooltip(font, java.util.List.of(slot.getItem().getHoverName()), mouseX, mouseY);
            }
        }
    }

    @Override
    public void tick() {
        // Calls containerTick every tick, while Minecraft calls it only while the player is alive
        // and closes the container otherwise.
        containerTick();
    }

    protected void containerTick() {
    }

    public T getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    public int getXSize() {
        return imageWidth;
    }

    public int getYSize() {
        return imageHeight;
    }
}
