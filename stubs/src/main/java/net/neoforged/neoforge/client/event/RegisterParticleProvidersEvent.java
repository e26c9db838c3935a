// Stand-in for NeoForge 21.1: RegisterParticleProvidersEvent, written for this mod from its callers.
package net.neoforged.neoforge.client.event;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class RegisterParticleProvidersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> spriteSets = new LinkedHashMap<>();

    /** The sprite set's frames are listed in assets/&lt;ns&gt;/particles/&lt;path&gt;.json on the classpath: a missing file fails. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                                ParticleEngine.SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        // Reads the description at registration, unlike NeoForge, which just hands type and
        // factory to the particle engine; the parsed texture list is dropped, so only a missing or
        // malformed file fails.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing particle description " + path);
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        spriteSets.put(type, registration);
    }

    /** The provider factory of each particle type registered with a sprite set. */
    public Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> getSpriteSets() {
        return spriteSets;
    }
}
