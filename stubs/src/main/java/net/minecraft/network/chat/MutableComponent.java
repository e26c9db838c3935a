// Stand-in for Minecraft 1.21.1: MutableComponent, written for this mod from its callers.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
}
