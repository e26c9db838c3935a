// Stand-in for Minecraft 1.21.1: AbstractWidget, written for this mod from its callers.
package net.minecraft.client.gui.components;

public abstract class AbstractWidget implements net.minecraft.client.gui.components.Renderable {
}
