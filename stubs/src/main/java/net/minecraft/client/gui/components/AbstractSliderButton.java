// Stand-in for Minecraft 1.21.1: AbstractSliderButton, written for this mod from its callers.
package net.minecraft.client.gui.components;

public abstract class AbstractSliderButton extends AbstractWidget {
}
