// Stand-in for Minecraft 1.21.1: AttributeModifier, written for this mod from its callers.
package net.minecraft.world.entity.ai.attributes;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

/**
 * Unlike Minecraft's, this record has no codec of its own.
 */
public record AttributeModifier(net.minecraft.resources.ResourceLocation id, double amount, AttributeModifier.Operation operation) {

    public enum Operation implements StringRepresentable {
        ADD_VALUE("add_value"), ADD_MULTIPLIED_BASE("add_multiplied_base"), ADD_MULTIPLIED_TOTAL("add_multiplied_total");

        public static final Codec<Operation> CODEC = StringRepresentable.fromValues(Operation::values);

        private final String name;

        Operation(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}
