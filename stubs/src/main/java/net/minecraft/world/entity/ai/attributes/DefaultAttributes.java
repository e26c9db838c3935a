// Stand-in for Minecraft 1.21.1: DefaultAttributes, written for this mod from its callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

/**
 * The attribute supplier of each living entity type. EntityAttributeCreationEvent.put fills it
 * (through {@link #put}); a LivingEntity builds its attribute instances from {@link #getSupplier}.
 */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
