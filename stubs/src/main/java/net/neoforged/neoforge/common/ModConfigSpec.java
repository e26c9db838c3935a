// Stand-in for NeoForge 21.1: ModConfigSpec, written for this mod from its callers.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A config spec: values with defaults (and ranges), read from and written to a toml file with
 * night-config. A value missing from the file, of the wrong type or out of range falls back to its
 * default, and the file is written back corrected. Before load, get() returns the default.
 */
public class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModConfigSpec");

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        for (ConfigValue<?> value : values) value.spec = this;
    }

    /** Reads the file (when present) into the values, then writes it back with every value. */
    public void load(Path file) {
        // NeoForge has no load(Path): there the mod loader reads a spec registered as a mod
        // config, while here the caller must pass the file.
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                read = TomlFormat.instance().createParser().parse(reader);
            } catch (Exception e) {
                LOGGER.warn("Config file {} is unreadable, using defaults: {}", file, e.toString());
            }
        }
        for (ConfigValue<?> value : values) {
            Object raw = read == null ? null : read.get(value.path);
            if (!value.load(raw) && raw != null)
                LOGGER.warn("Config value {} in {} is invalid ({}), using the default", String.join(".", value.path), file, raw);
        }
        this.file = file;
        save();
    }

    /** Writes every value (with comments) to the loaded file; does nothing before load. */
    public void save() {
        // Returns quietly before load, where NeoForge's save() fails a null check on the missing
        // loaded config.
        if (file == null) return;
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            out.set(value.path, value.value);
            if (value.comment != null) out.setComment(value.path, value.comment);
        }
        sectionComments.forEach((path, comment) -> {
            if (out.contains(path)) out.setComment(path, comment);
        });
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                TomlFormat.instance().createWriter().write(out, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Could not save config file {}", file, e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public Builder push(String section) {
            current.add(section);
            if (comment != null) sectionComments.put(List.copyOf(current), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) throw new IllegalStateException("pop() without push()");
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max));
        }

        public ModConfigSpec build() {
            if (!current.isEmpty()) throw new IllegalStateException("Unclosed push: " + current);
            return new ModConfigSpec(List.copyOf(values), new LinkedHashMap<>(sectionComments));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(current);
            path.add(name);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> other : values)
                if (other.path.equals(value.path)) throw new IllegalArgumentException("Duplicate config value " + value.path);
            value.comment = value.rangeComment() == null ? comment
                    : (comment == null ? " " : comment + "\n ") + value.rangeComment();
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final T defaultValue;
        String comment;
        ModConfigSpec spec;
        T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * Before load this gives the default, unlike NeoForge, whose get() throws
         * IllegalStateException while no config is loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** Writes the whole config file with the current values. */
        public void save() {
            spec.save();
        }

        /** The file's value converted, or null when it is missing, of the wrong type or out of range. */
        T convert(Object raw) {
            return null;
        }

        String rangeComment() {
            return null;
        }

        boolean load(Object raw) {
            T converted = raw == null ? null : convert(raw);
            value = converted != null ? converted : defaultValue;
            return converted != null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }

        public boolean getAsBoolean() {
            return get();
        }

        Boolean convert(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        Integer convert(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)) return null;
            long v = ((Number) raw).longValue();
            return v >= min && v <= max ? (int) v : null;
        }

        String rangeComment() {
            return "Range: " + min + " ~ " + max;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        Double convert(Object raw) {
            if (!(raw instanceof Number n)) return null;
            double v = n.doubleValue();
            return v >= min && v <= max ? v : null;
        }

        String rangeComment() {
            return "Range: " + min + " ~ " + max;
        }
    }
}
