// Stand-in for Minecraft 1.21.1: Unbreakable, written for this mod from its callers.
package net.minecraft.world.item.component;

public record Unbreakable(boolean showInTooltip) {
}
