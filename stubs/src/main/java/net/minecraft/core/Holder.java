// Stand-in for Minecraft 1.21.1: Holder, written for this mod from its callers.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default Optional<ResourceKey<T>> unwrapKey() {
        return Optional.empty();
    }

    /** Tag membership of the value, or of its id. */
    default boolean is(TagKey<T> tag) {
        return tag.contains(value()) || unwrapKey().map(key -> tag.contains(key.location().toString())).orElse(false);
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    /** A holder of an unregistered value. */
    record Direct<T>(T value) implements Holder<T> {
    }

    /** The holder a registry keeps for each of its entries (one per entry, so identity is equality). */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public T value() {
            return value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
