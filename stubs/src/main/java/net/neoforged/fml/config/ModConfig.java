// Stand-in for NeoForge 21.1: ModConfig, written for this mod from its callers.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
        this.spec = spec;
        this.fileName = container.getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /** Loads config/<file> (relative to the working directory) into the spec, writing it back corrected. */
    public void load() {
        spec.load(Path.of("config", fileName));
    }

    public enum Type {
        COMMON, CLIENT;
    }
}
