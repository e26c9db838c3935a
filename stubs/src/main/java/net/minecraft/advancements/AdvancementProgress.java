// Stand-in for Minecraft 1.21.1: AdvancementProgress, written for this mod from its callers.
package net.minecraft.advancements;

public class AdvancementProgress {
}
