// Stand-in for Minecraft 1.21.1: the English language table, written for this mod from its callers.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** Every assets/<ns>/lang/en_us.json found on the classpath, loaded once. */
final class Translations {
    private static Map<String, String> table;

    private Translations() {
    }

    /**
     * The translation of key with %s / %1$s / %% filled from args (a component gives its text); a pattern
     * that does not fit its args is shown as it is.
     */
    static String format(String key, Object[] args) {
        String pattern = table().getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%') {
                out.append(c);
                continue;
            }
            int end = i + 1;
            while (end < pattern.length() && Character.isDigit(pattern.charAt(end))) end++;
            String rest = pattern.substring(end);
            int index;
            if (end == i + 1 && rest.startsWith("%")) {
                out.append('%');
                i = end;
                continue;
            } else if (end == i + 1 && rest.startsWith("s")) {
                index = next++;
                i = end;
            } else if (end > i + 1 && rest.startsWith("$s")) {
                index = Integer.parseInt(pattern.substring(i + 1, end)) - 1;
                i = end + 1;
            } else {
                return pattern;
            }
            if (index < 0 || index >= args.length) return pattern;
            out.append(args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]));
        }
        return out.toString();
    }

    private static synchronized Map<String, String> table() {
        if (table == null) {
            table = new HashMap<>();
            try {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                if (loader == null) loader = Translations.class.getClassLoader();
                Enumeration<URL> roots = loader.getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if ("file".equals(root.getProtocol())) {
                        try (Stream<Path> spaces = Files.list(Paths.get(root.toURI()))) {
                            for (Path space : (Iterable<Path>) spaces::iterator) {
                                Path lang = space.resolve("lang/en_us.json");
                                if (Files.isRegularFile(lang)) {
                                    try (InputStream in = Files.newInputStream(lang)) {
                                        read(in);
                                    }
                                }
                            }
                        }
                    } else if (root.openConnection() instanceof JarURLConnection connection) {
                        JarFile jar = connection.getJarFile();
                        for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    read(in);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot load the language files", e);
            }
        }
        return table;
    }

    private static void read(InputStream in) {
        JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        json.getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
    }
}
