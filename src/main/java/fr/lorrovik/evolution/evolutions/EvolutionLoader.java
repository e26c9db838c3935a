/*
 * Reload listener, registered on each data reload event, that decodes every JSON file under the
 * evolution data directory into Evolution records. Files that fail to decode are logged and
 * counted, then skipped. After all files, the registry's data-driven set is replaced with what
 * loaded. Managed attributes are then invalidated, and the registry is validated. Last, a summary
 * line with the totals is logged.
 */
package fr.lorrovik.evolution.evolutions;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.traits.BonusManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * Charge les définitions d'évolutions depuis les datapacks
 * ({@code data/<ns>/evolution/*.json}) et les injecte dans le registre.
 *
 * <p>Le chargement a lieu à chaque rechargement des données ; les
 * attributs gérés par {@link BonusManager} sont ensuite invalidés.</p>
 */
@EventBusSubscriber(modid = "evolution")
public final class EvolutionLoader extends SimpleJsonResourceReloadListener {

    public static final String DIRECTORY = "evolution";

    private EvolutionLoader() {
        // Gson is built with default settings. The directory is resolved under each namespace's
        // data folder.
        super(new GsonBuilder().create(), DIRECTORY);
    }

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        // A fresh loader is added on every reload event, so no state carries over between reloads.
        event.addListener(new EvolutionLoader());
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        // Runs before any file is decoded, on every reload.
        EvolutionRegistry.bootstrap();

        List<Evolution> loaded = new ArrayList<>();
        int failed = 0;
        // Each file is handled on its own. A bad file only adds to failed and never stops the
        // others.
        for (Map.Entry<ResourceLocation, JsonElement> entry : files.entrySet()) {
            try {
                DataResult<Evolution> result = Evolution.CODEC.parse(JsonOps.INSTANCE, entry.getValue());
                // A decode error, such as a missing "id" or an unknown category string, is logged
                // with the file's location and message. The file is then dropped.
                if (result.error().isPresent()) {
                    EvolutionMod.LOGGER.error("Evolution ignoree {} : {}", entry.getKey(), result.error().get().message());
                    failed++;
                } else {
                    result.result().ifPresent(loaded::add);
                }
            } catch (RuntimeException exception) {
                EvolutionMod.LOGGER.error("Evolution ignoree {} : {}", entry.getKey(), exception.toString());
                failed++;
            }
        }

        // Runs even when nothing loaded, in which case the data-driven set becomes empty.
        EvolutionRegistry.replaceDataDriven(loaded);
        // Called only after the registry holds the new definitions.
        BonusManager.invalidateManagedAttributes();

        // The count from validate is reported as broken references in the log line. It does not
        // change loaded or failed.
        int rejected = EvolutionRegistry.validate();
        EvolutionMod.LOGGER.info("Evolutions : {} au total ({} chargees depuis les donnees, {} fichiers invalides, {} references cassees)",
                EvolutionRegistry.all().size(), loaded.size(), failed, rejected);
    }
}
