// Stand-in for Minecraft 1.21.1: ServerAdvancementManager, written for this mod from its callers.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * The advancements of data/&lt;ns&gt;/advancement/*.json: criteria names, and "requirements" when given
 * (otherwise every criterion is required). Triggers, display and rewards are not read.
 */
public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        super(new Gson(), "advancement");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, AdvancementHolder> loaded = new HashMap<>();
        files.forEach((id, json) -> {
            // A file that is not a JSON object is skipped silently here, whereas Minecraft logs it
            // as an advancement that failed to parse.
            if (!json.isJsonObject()) {
                return;
            }
            JsonObject object = json.getAsJsonObject();
            List<List<String>> requirements = new ArrayList<>();
            // Requirements are taken as written and not checked against the criteria, while
            // Minecraft rejects an advancement whose requirements name a criterion it does not
            // define.
            if (object.has("requirements")) {
                for (JsonElement any : object.getAsJsonArray("requirements")) {
                    List<String> names = new ArrayList<>();
                    for (JsonElement name : (JsonArray) any) {
                        names.add(name.getAsString());
                    }
                    requirements.add(names);
                }
            } else if (object.has("criteria")) {
                for (String name : object.getAsJsonObject("criteria").keySet()) {
                    requirements.add(List.of(name));
                }
            }
            loaded.put(id, new AdvancementHolder(id, new Advancement(requirements)));
        });
        advancements = loaded;
    }

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }
}
