// Stand-in for Minecraft 1.21.1: DataComponentMap, written for this mod from its callers.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

/** A set of component values keyed by type (an item's defaults). */
public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values;

    private DataComponentMap(Map<DataComponentType<?>, Object> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public Builder addAll(DataComponentMap map) {
            values.putAll(map.values);
            return this;
        }

        /** A null value removes the component. */
        public <T> Builder set(DataComponentType<T> type, T value) {
            if (value == null) values.remove(type);
            else values.put(type, value);
            return this;
        }

        public DataComponentMap build() {
            return new DataComponentMap(new LinkedHashMap<>(values));
        }
    }
}
