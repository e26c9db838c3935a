/*
 * Holds the satchel items in a fixed grid of MAX_SLOTS slots (5 rows × 9 columns = 45), however
 * many rows the player has unlocked. The container stays valid only while the player is alive. It
 * saves itself as a list of slot-tagged item entries, and fromTag reverses that encoding.
 */
package fr.lorrovik.evolution.inventory;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Extra storage stored as an attachment on the player. */
public class ExtraInventoryContainer extends SimpleContainer {

    public ExtraInventoryContainer() {
        super(ExtraInventory.MAX_SLOTS);
    }

    @Override
    public boolean stillValid(Player player) {
        return player.isAlive();
    }

    /** Saves each non-empty stack with its slot index, so items come back where they were. */
    @Override
    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int slot = 0; slot < getContainerSize(); slot++) {
            ItemStack stack = getItem(slot);
            if (!stack.isEmpty()) {
                CompoundTag entry = new CompoundTag();
                entry.putByte("Slot", (byte) slot);
                list.add(stack.save(registries, entry));
            }
        }
        return list;
    }

    @Override
    public void fromTag(ListTag list, HolderLookup.Provider registries) {
        // Clearing first makes every slot missing from the list come back empty, not keep an older
        // stack.
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // The mask reads the byte as unsigned 0..255, so the index is never negative; an index
            // of 45 or more is then dropped.
            int slot = entry.getByte("Slot") & 255;
            if (slot < getContainerSize()) {
                setItem(slot, ItemStack.parse(registries, entry).orElse(ItemStack.EMPTY));
            }
        }
    }
}
