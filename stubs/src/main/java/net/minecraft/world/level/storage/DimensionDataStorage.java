// Stand-in for Minecraft 1.21.1: DimensionDataStorage, written for this mod from its callers.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A level's saved data: one live instance per name, and the saved copy (a tag) of each, kept in memory
 * in place of the data files. {@link #save} writes the dirty instances; {@link #close} saves and drops
 * the live ones, so the next {@link #computeIfAbsent} reads the saved copy back through the factory.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag saved = files.get(name);
            data = saved != null ? factory.deserializer().apply(saved, registries) : factory.constructor().get();
            cache.put(name, data);
        }
        return (T) data;
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                files.put(name, data.save(new CompoundTag(), registries));
                data.setDirty(false);
            }
        });
    }

    public void close() {
        save();
        cache.clear();
    }
}
