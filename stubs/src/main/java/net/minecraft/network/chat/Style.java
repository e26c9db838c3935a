// Stand-in for Minecraft 1.21.1: Style, written for this mod from its callers.
package net.minecraft.network.chat;

public class Style {
}
