// Stand-in for Minecraft 1.21.1: TagKey, written for this mod from its callers.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A named tag of a registry. Membership is the stand-in's plain table: the vanilla content classes
 * add their values, and each {@code data/<ns>/tags/<registry>/<path>.json} on the classpath adds
 * its entry ids as "ns:path" strings. Callers ask for a value, or for its id string.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Declares members of this tag: values, or ids as "ns:path" strings. */
    public TagKey<T> add(Object... members) {
        members().addAll(java.util.Arrays.asList(members));
        return this;
    }

    public boolean contains(Object member) {
        return members().contains(member);
    }

    private Set<Object> members() {
        synchronized (MEMBERS) {
            return MEMBERS.computeIfAbsent(this, tag -> {
                Set<Object> set = new HashSet<>();
                tag.readJson(set);
                return set;
            });
        }
    }

    /** Adds the "values" of every tag file of this tag found on the classpath. */
    private void readJson(Set<Object> into) {
        String path = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/"
                + location.getPath() + ".json";
        try {
            Enumeration<URL> files = TagKey.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        into.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read tag " + path, e);
        }
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }
}
