// Stand-in for NeoForge 21.1: ModLoader, the host's mod loading (discovery, buses, registry phase, setup events, configs).
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mod declared by META-INF/neoforge.mods.toml on the classpath, once per process: builds the mod
 * bus, constructs the @Mod class, routes the @EventBusSubscriber classes, fires the registry phase and the
 * mod-bus setup events, then loads the configs.
 */
public final class ModLoader {
    private static IEventBus modBus;
    private static ModContainer container;
    private static List<Class<?>> modClasses = List.of();
    /** The mod-bus events the host posts after the registry phase, once each (client ones on the client). */
    private static final List<Event> SETUP = new ArrayList<>();

    private ModLoader() {}

    public static synchronized ModContainer load(Dist dist) {
        if (container != null) {
            if (FMLEnvironment.dist != dist) throw new IllegalStateException("Mod already loaded on " + FMLEnvironment.dist);
            return container;
        }
        FMLEnvironment.dist = dist;
        try {
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            String modId;
            try (InputStream in = toml.openStream()) {
                List<Config> mods = new TomlParser().parse(in).get("mods");
                // Only the first mods entry of the toml is read, so a file that declares several
                // mods loads just the first one, whereas NeoForge loads every mod it declares.
                modId = mods.get(0).get("modId");
            }
            modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            container = new ModContainer(modId);
            List<Class<?>> classes = modClasses = scan(toml);
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                // Only a public constructor taking exactly (IEventBus, ModContainer) is called,
                // and getConstructor throws for any other shape, whereas NeoForge also accepts
                // other parameter lists, such as ones that include Dist.
                if (mod != null && mod.value().equals(modId))
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist))
                    subscribe(type, subscriber.bus());
            }
            for (Registry<?> registry : BuiltInRegistries.REGISTRY)
                modBus.post(new RegisterEvent(ResourceKey.createRegistryKey(BuiltInRegistries.REGISTRY.getKey(registry))));
            SETUP.addAll(List.of(new EntityAttributeCreationEvent(), new RegisterPayloadHandlersEvent(),
                    new ModifyDefaultComponentsEvent()));
            if (dist.isClient())
                SETUP.addAll(List.of(new RegisterKeyMappingsEvent(), new RegisterGuiLayersEvent(),
                        new RegisterMenuScreensEvent(), new RegisterParticleProvidersEvent(),
                        new EntityRenderersEvent.RegisterLayerDefinitions(), new EntityRenderersEvent.RegisterRenderers(),
                        new RegisterClientExtensionsEvent()));
            SETUP.forEach(modBus::post);
            container.getConfigs().forEach(ModConfig::load);
            return container;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    /** Every class found beside the mod's toml (what the game-test server scans for test holders). */
    public static List<Class<?>> modClasses() {
        return modClasses;
    }

    /** The setup event of the given type as the mod saw it (what it registered can be read back). */
    public static <T extends Event> T setupEvent(Class<T> type) {
        for (Event event : SETUP) if (type.isInstance(event)) return type.cast(event);
        throw new IllegalArgumentException(type.getName() + " was not posted");
    }

    /** Each static @SubscribeEvent method: to the mod bus for bus = MOD or a mod-bus event, else to the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, EventBusSubscriber.Bus bus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            // Instance methods marked @SubscribeEvent are skipped here without any error, whereas
            // NeoForge's event bus rejects a non-static method when a class is registered.
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<Event> event = (Class<Event>) method.getParameterTypes()[0];
            IEventBus target = bus == EventBusSubscriber.Bus.MOD || IModBusEvent.class.isAssignableFrom(event)
                    ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            target.addListener(subscribe.priority(), subscribe.receiveCanceled(), event, e -> {
                try {
                    method.invoke(null, e);
                } catch (InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException r) throw r;
                    if (ex.getCause() instanceof Error err) throw err;
                    throw new IllegalStateException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            });
        }
    }

    /** Every class in the classpath root (folder or jar) that holds the mod's toml. */
    private static List<Class<?>> scan(URL toml) throws IOException, ClassNotFoundException {
        String url = toml.toString();
        Path root;
        FileSystem jar = null;
        if (url.startsWith("jar:")) {
            jar = FileSystems.newFileSystem(java.net.URI.create(url.substring(0, url.indexOf("!/"))), Map.of());
            root = jar.getPath("/");
        } else {
            root = Path.of(java.net.URI.create(url)).getParent().getParent();
        }
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                String name = root.relativize(p).toString().replace('\\', '/');
                names.add(name.substring(0, name.length() - 6).replace('/', '.'));
            });
        } finally {
            if (jar != null) jar.close();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
        return classes;
    }
}
