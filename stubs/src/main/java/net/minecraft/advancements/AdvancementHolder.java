// Stand-in for Minecraft 1.21.1: AdvancementHolder, written for this mod from its callers.
package net.minecraft.advancements;

public record AdvancementHolder(net.minecraft.resources.ResourceLocation id, Advancement value) {
}
