/*
 * Registers the mod's creative tab, with the blue gem as icon, and lists its contents in a fixed
 * order: each per-Magirite block and torch family in turn, then every gem's gear from
 * MagiriteGear.gearOf, then the remaining blocks and items. The displayItems lambda runs only when
 * the tab's contents are built, so the deferred lookups inside it happen after registration.
 * bootstrap() loads the class so the registration in TAB runs.
 */
package fr.lorrovik.evolution.content;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.anchor.AnchorBlocks;
import fr.lorrovik.evolution.dimension.BlightBlocks;
import fr.lorrovik.evolution.fluid.PutridFluids;
import fr.lorrovik.evolution.putrid.PutridBlocks;
import fr.lorrovik.evolution.reflection.ReflectionBlocks;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Onglet créatif regroupant tout le contenu de la mod. */
public final class MagiriteTab {
    public static final Supplier<CreativeModeTab> TAB = EvolutionMod.TABS.register("main", () ->
        CreativeModeTab.builder()
                .title(Component.translatable("evolution.tab.main"))
                .icon(() -> new ItemStack(MagiriteBlocks.gem(Magirite.BLUE)))
                .displayItems((parameters, output) -> {
                    // Each kind has its own loop, so the tab lists all gems before all ores and so
                    // on, rather than grouping by gem.
                    for (Magirite magirite : Magirite.values()) add(output, MagiriteBlocks.GEMS.get(magirite).get());
                    for (Magirite magirite : Magirite.values()) add(output, MagiriteBlocks.ORES.get(magirite).get());
                    for (Magirite magirite : Magirite.values()) add(output, MagiriteBlocks.STORAGE.get(magirite).get());
                    for (Magirite magirite : Magirite.values()) add(output, MagiriteBlocks.LAMPS.get(magirite).get());
                    for (Magirite magirite : Magirite.values()) add(output, MagiriteTorches.ITEMS.get(magirite).get());
                    for (Magirite magirite : Magirite.values()) {
                        // Thirteen entries per gem, in gearOf's order.
                        for (Item item : MagiriteGear.gearOf(magirite)) add(output, item);
                    }
                    add(output, PutridBlocks.SOIL.get());
                    add(output, PutridBlocks.SHROOM.get());
                    add(output, PutridBlocks.TENDRIL.get());
                    add(output, PutridFluids.BUCKET.get());
                    add(output, AnchorBlocks.MARKER.get());
                    add(output, AnchorBlocks.CUBE.get());
                    add(output, BlightBlocks.FRAME.get());
                    add(output, BlightBlocks.CATALYST.get());
                    add(output, BlightBlocks.HEART.get());
                    add(output, BlightBlocks.CORE.get());
                    add(output, ReflectionBlocks.MIRROR.get());
                    add(output, EvolutionMod.ALTAR_ITEM.get());
                    add(output, EvolutionMod.MANA_POTION.get());
                }).build());

    private static void add(CreativeModeTab.Output output, ItemLike item) {
        // Un enregistrement sans objet associé donne un stack vide : on le signale et on le saute.
        ItemStack stack = new ItemStack(item);
        if (stack.isEmpty()) {
            EvolutionMod.LOGGER.error("Onglet creatif : {} n'a pas d'objet associe, il est ignore", item);
            return;
        }
        // Each accepted stack holds a single item.
        output.accept(stack);
    }

    private MagiriteTab() {}

    /** Force le chargement de la classe, pour enregistrer l'onglet. */
    public static void bootstrap() {}
}
