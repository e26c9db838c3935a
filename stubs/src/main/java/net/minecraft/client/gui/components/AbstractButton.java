// Stand-in for Minecraft 1.21.1: AbstractButton, written for this mod from its callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A widget pressed by a click: drawn as a bevelled box with its message centred. */
public abstract class AbstractButton extends AbstractWidget {

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    /**
     * Only mouse clicks press this button; in Minecraft, Enter or Space also press an active,
     * visible button, and a press plays a click sound.
     */
    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    /**
     * Draws flat filled rectangles and a centred message, where Minecraft draws button sprite
     * textures.
     */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        int face = !active ? 0xFF2C2C2C : isHovered ? 0xFF7A7AAA : 0xFF6C6C6C;
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, face);
        graphics.fill(x + 1, y + 1, x + width - 1, y + 2, active ? 0xFFAAAAAA : 0xFF444444);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null && getMessage() != null) {
            graphics.drawCenteredString(minecraft.font, getMessage(), x + width / 2, y + (height - 8) / 2,
                    active ? 0xFFFFFFFF : 0xFFA0A0A0);
        }
    }
}
