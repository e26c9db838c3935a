// Stand-in for Minecraft 1.21.1: DataComponentPatch, written for this mod from its callers.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

/** Changes to a component map: values set. */
public final class DataComponentPatch {
    private final Map<DataComponentType<?>, Object> changes;

    private DataComponentPatch(Map<DataComponentType<?>, Object> changes) {
        this.changes = changes;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The map with this patch applied on top. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentMap applyTo(DataComponentMap base) {
        DataComponentMap.Builder out = DataComponentMap.builder().addAll(base);
        changes.forEach((type, value) -> out.set((DataComponentType) type, value));
        return out.build();
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Object> changes = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            changes.put(type, value);
            return this;
        }

        public DataComponentPatch build() {
            return new DataComponentPatch(new LinkedHashMap<>(changes));
        }
    }
}
