// Stand-in for Minecraft 1.21.1: SimpleJsonResourceReloadListener, written for this mod from its callers.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Hands apply() the JSON files data/&lt;ns&gt;/&lt;directory&gt;/*.json, parsed; a file that does not parse is logged and left out. */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager manager) {
        // Parsing and apply run together on the calling thread, unlike Minecraft, which parses off
        // the main thread and applies only after the reload barrier.
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        manager.listResources(directory, ".json").forEach((id, text) -> {
            try {
                JsonElement json = gson.fromJson(text, JsonElement.class);
                if (json != null) {
                    files.put(id, json);
                }
            } catch (JsonParseException e) {
                LOGGER.error("Couldn't parse data file {} from {}: {}", id, directory, e.getMessage());
            }
        });
        apply(files, manager, new ProfilerFiller() {
        });
    }
}
