// Stand-in for Minecraft 1.21.1: AttributeInstance, written for this mod from its callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/**
 * One attribute of one entity: a base value and modifiers keyed by id. The value is
 * (base + sum of ADD_VALUE) * (1 + sum of ADD_MULTIPLIED_BASE) * product of (1 + ADD_MULTIPLIED_TOTAL),
 * clamped to the attribute's range. Permanent modifiers are saved, transient ones are not.
 */
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<ResourceLocation> permanent = new HashSet<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public Collection<AttributeModifier> getModifiers() {
        return Collections.unmodifiableCollection(modifiers.values());
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
        }
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        addTransientModifier(modifier);
        permanent.add(modifier.id());
    }

    public boolean removeModifier(ResourceLocation id) {
        permanent.remove(id);
        return modifiers.remove(id) != null;
    }

    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) {
                value += m.amount();
            }
        }
        double total = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
                total += value * m.amount();
            }
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                total *= 1.0 + m.amount();
            }
        }
        return attribute.value().sanitizeValue(total);
    }

    /** The base value and the permanent modifiers. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("base", baseValue);
        ListTag list = new ListTag();
        for (AttributeModifier m : modifiers.values()) {
            if (permanent.contains(m.id())) {
                CompoundTag entry = new CompoundTag();
                entry.putString("id", m.id().toString());
                entry.putDouble("amount", m.amount());
                entry.putString("operation", m.operation().getSerializedName());
                list.add(entry);
            }
        }
        tag.put("modifiers", list);
        return tag;
    }

    /** Restores what {@link #save()} wrote; transient modifiers already present are kept. */
    public void load(CompoundTag tag) {
        baseValue = tag.getDouble("base");
        ListTag list = tag.getList("modifiers", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            ResourceLocation id = ResourceLocation.parse(entry.getString("id"));
            AttributeModifier.Operation operation = AttributeModifier.Operation.ADD_VALUE;
            for (AttributeModifier.Operation op : AttributeModifier.Operation.values()) {
                if (op.getSerializedName().equals(entry.getString("operation"))) {
                    operation = op;
                }
            }
            removeModifier(id);
            addPermanentModifier(new AttributeModifier(id, entry.getDouble("amount"), operation));
        }
    }
}
