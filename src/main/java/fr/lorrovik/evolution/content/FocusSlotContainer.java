/*
 * Holds a player's single focus slot, which accepts only magirite focus items or an empty stack,
 * and exposes the equipped focus that FocusEffects reads. The nested serializer saves and restores
 * the slot as an NBT list, so the attachment persists.
 */
package fr.lorrovik.evolution.content;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;

/** Slot de focus dédié au joueur, avec sa sérialisation NBT pour la persistance. */
public class FocusSlotContainer extends SimpleContainer {

    public FocusSlotContainer() {
        // There is only one slot, so every access uses index 0.
        super(1);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return stack.isEmpty() || stack.getItem() instanceof MagiriteFocusItem;
    }

    public MagiriteFocusItem focus() {
        // An empty slot holds an air stack whose item is not a focus, so this yields null, which
        // FocusEffects turns into neutral bonuses.
        return getItem(0).getItem() instanceof MagiriteFocusItem f ? f : null;
    }

    @Override
    public boolean stillValid(Player player) {
        return player.isAlive();
    }

    public static final class Serializer implements IAttachmentSerializer<ListTag, FocusSlotContainer> {
        public static final Serializer INSTANCE = new Serializer();

        private Serializer() {}

        @Override
        public FocusSlotContainer read(IAttachmentHolder holder, ListTag tag, HolderLookup.Provider lookup) {
            // Restores into a fresh container rather than into an existing one.
            FocusSlotContainer container = new FocusSlotContainer();
            container.fromTag(tag, lookup);
            return container;
        }

        @Override
        public ListTag write(FocusSlotContainer container, HolderLookup.Provider lookup) {
            return container.createTag(lookup);
        }
    }
}
