// Stand-in for NeoForge 21.1: ModifyDefaultComponentsEvent, written for this mod from its callers.
package net.neoforged.neoforge.event;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/** Mod bus, after the registry phase: changes the default components of registered items at once. */
public class ModifyDefaultComponentsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public void modifyMatching(Predicate<? super Item> predicate, Consumer<DataComponentPatch.Builder> patch) {
        for (Item item : BuiltInRegistries.ITEM) {
            if (!predicate.test(item)) continue;
            DataComponentPatch.Builder builder = DataComponentPatch.builder();
            patch.accept(builder);
            item.modifyDefaultComponentsFrom(builder.build());
        }
    }
}
