// Stand-in for Minecraft 1.21.1: AttributeModifier, written for this mod from its callers.
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier(net.minecraft.resources.ResourceLocation id, double amount, AttributeModifier.Operation operation) {

    public enum Operation {
        ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL;
    }
}
