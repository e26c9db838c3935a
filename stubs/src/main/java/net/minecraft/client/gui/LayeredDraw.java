// Stand-in for Minecraft 1.21.1: LayeredDraw, written for this mod from its callers.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {

    /** One layer of the HUD. */
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
