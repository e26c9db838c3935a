// Stand-in for NeoForge 21.1: RegisterGuiLayersEvent, written for this mod from its callers.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** Collects the HUD layers in drawing order, starting from the vanilla ones (which draw nothing here). */
public class RegisterGuiLayersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {

    public record Entry(ResourceLocation id, LayeredDraw.Layer layer) {
    }

    private final List<Entry> layers = new ArrayList<>();

    public RegisterGuiLayersEvent() {
        layers.add(new Entry(VanillaGuiLayers.HOTBAR, (graphics, delta) -> { }));
    }

    /** Inserts the layer just above (drawn after) the layer other. */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        for (Entry entry : layers) {
            if (entry.id().equals(id)) throw new IllegalStateException("Layer already registered: " + id);
        }
        int index = -1;
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(other)) index = i;
        }
        if (index < 0) throw new IllegalArgumentException("Unknown layer: " + other);
        layers.add(index + 1, new Entry(id, layer));
    }

    /** The layers in drawing order. */
    public List<Entry> getLayers() {
        return layers;
    }
}
