// Stand-in for Minecraft 1.21.1: AbstractSliderButton, written for this mod from its callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** A slider holding a value in 0..1; a click sets it from the mouse x, left/right keys step it. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    public void setValue(double newValue) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, newValue));
        if (old != value) applyValue();
        updateMessage();
    }

    /**
     * Only a click sets the value; dragging does nothing here, while in Minecraft dragging the
     * knob also moves it.
     */
    @Override
    public void onClick(double mouseX, double mouseY) {
        setValue((mouseX - (getX() + 4)) / (double) (width - 8));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // In Minecraft, the arrow keys change the value only after Enter has enabled changing it;
        // here they step it at any time.
        if (keyCode != GLFW.GLFW_KEY_LEFT && keyCode != GLFW.GLFW_KEY_RIGHT) return false;
        setValue(value + (keyCode == GLFW.GLFW_KEY_LEFT ? -1.0 : 1.0) / (width - 8));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF3A3A3A);
        int knob = x + (int) (value * (width - 8));
        graphics.fill(knob, y, knob + 8, y + height, isHovered ? 0xFFBBBBDD : 0xFFA0A0A0);
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
        if (minecraft != null && getMessage() != null) {
            graphics.drawCenteredString(minecraft.font, getMessage(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
        }
    }
}
