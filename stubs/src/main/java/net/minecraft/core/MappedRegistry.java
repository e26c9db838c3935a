// Stand-in for Minecraft 1.21.1: MappedRegistry, written for this mod from its callers.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A registry kept in insertion order. When a content class is named, the first lookup loads it so its
 * entries (registered from its static fields) are present.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String contentClass;
    private boolean bootstrapped;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> values = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, String contentClass) {
        this.key = key;
        this.contentClass = contentClass;
        this.bootstrapped = contentClass == null;
    }

    /**
     * Fills the registry on its first lookup by loading the content class; Minecraft fills its
     * built-in registries in one bootstrap step instead.
     */
    private void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        try {
            Class.forName(contentClass, true, MappedRegistry.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // no content class: the registry holds what is registered into it
        }
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Takes entries at any time, since this registry has no freeze; Minecraft's registry throws
     * when an entry is added after it is frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        ResourceLocation id = entryKey.location();
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byId.put(id, holder);
        byValue.putIfAbsent(value, holder);
        values.add(value);
        return holder;
    }

    public ResourceLocation getKey(T value) {
        bootstrap();
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public T get(ResourceLocation id) {
        bootstrap();
        Holder.Reference<T> holder = id == null ? null : byId.get(id);
        return holder == null ? null : holder.value();
    }

    public boolean containsKey(ResourceLocation id) {
        bootstrap();
        return byId.containsKey(id);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        bootstrap();
        return Optional.ofNullable(byId.get(id));
    }

    public Holder<T> wrapAsHolder(T value) {
        bootstrap();
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    public Set<ResourceLocation> keySet() {
        bootstrap();
        return Collections.unmodifiableSet(byId.keySet());
    }

    public Iterator<T> iterator() {
        bootstrap();
        return Collections.unmodifiableList(values).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
