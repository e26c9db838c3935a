// Stand-in for Minecraft 1.21.1: ResourceManager, written for this mod from its callers.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/** The server's data files: the stand-in reads them from the classpath, under data/. */
public interface ResourceManager {

    /** The text of every file data/&lt;ns&gt;/&lt;directory&gt;/&lt;path&gt;&lt;suffix&gt;, keyed by &lt;ns&gt;:&lt;path&gt;. */
    Map<ResourceLocation, String> listResources(String directory, String suffix);

    /** The data files on the classpath (directories and jars); the first root holding a file wins. */
    ResourceManager CLASSPATH = (directory, suffix) -> {
        Map<ResourceLocation, String> out = new LinkedHashMap<>();
        try {
            // Only the data folders on the classpath are read here, whereas Minecraft reads the
            // enabled data packs, so a world's own datapacks are never seen.
            Enumeration<URL> roots = ResourceManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : jar.stream().sorted((a, b) -> a.getName().compareTo(b.getName()))
                                .collect(Collectors.toList())) {
                            ResourceLocation id = entry.getName().startsWith("data/") && !entry.isDirectory()
                                    ? id(entry.getName().substring(5), directory, suffix) : null;
                            if (id != null && !out.containsKey(id)) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    out.put(id, new String(in.readAllBytes(), StandardCharsets.UTF_8));
                                }
                            }
                        }
                    }
                } else if (root.getProtocol().equals("file")) {
                    Path base = Paths.get(root.toURI());
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(base)) {
                        files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                    }
                    for (Path file : files) {
                        ResourceLocation id = id(base.relativize(file).toString().replace('\\', '/'), directory, suffix);
                        if (id != null && !out.containsKey(id)) {
                            out.put(id, Files.readString(file, StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    };

    /** The id of a file path relative to data/ when it lies in the directory and ends with the suffix, else null. */
    private static ResourceLocation id(String relative, String directory, String suffix) {
        int slash = relative.indexOf('/');
        if (slash <= 0 || !relative.endsWith(suffix) || !relative.startsWith(directory + "/", slash + 1)) {
            return null;
        }
        // Keys drop the folder and the suffix: data/ns/advancement/a/b.json with directory
        // advancement and suffix .json gives ns:a/b. Minecraft's listResources keeps the full
        // path, ns:advancement/a/b.json, and leaves the stripping to the JSON listener.
        String path = relative.substring(slash + directory.length() + 2, relative.length() - suffix.length());
        return ResourceLocation.fromNamespaceAndPath(relative.substring(0, slash), path);
    }
}
