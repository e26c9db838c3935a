// Stand-in for Minecraft 1.21.1: DimensionDataStorage, written for this mod from its callers.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data: one live instance per name, kept in memory (no data file is written or read). */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> factory.constructor().get());
    }
}
