// Stand-in for Minecraft 1.21.1: Inventory, written for this mod from its callers.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 main (0-8 hotbar), 36-39 armour (feet, legs, chest, head), 40 offhand. */
public class Inventory implements net.minecraft.world.Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    /** The stack in an equipment slot (main hand = selected hotbar slot). */
    ItemStack get(EquipmentSlot slot) {
        switch (slot) {
            case MAINHAND: return getSelected();
            case OFFHAND: return offhand.get(0);
            case FEET: return armor.get(0);
            case LEGS: return armor.get(1);
            case CHEST: return armor.get(2);
            case HEAD: return armor.get(3);
            default: return ItemStack.EMPTY;
        }
    }

    void set(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND: items.set(selected, stack); break;
            case OFFHAND: offhand.set(0, stack); break;
            case FEET: armor.set(0, stack); break;
            case LEGS: armor.set(1, stack); break;
            case CHEST: armor.set(2, stack); break;
            case HEAD: armor.set(3, stack); break;
            default: break;
        }
    }

    /**
     * Moves what fits of the stack into matching stacks, then empty main slots; what does not fit
     * stays in the given stack. True when all of it went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Matching stacks are sought only in main slots, in index order; Minecraft tries the
        // selected hotbar slot and the offhand first.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack present = items.get(i);
            if (!present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
                int moved = Math.min(stack.getCount(), getMaxStackSize(present) - present.getCount());
                if (moved > 0) {
                    present.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(getMaxStackSize(stack)));
            }
        }
        return stack.isEmpty();
    }

    private List<ItemStack> list(int slot) {
        return slot < INVENTORY_SIZE ? items : slot < SLOT_OFFHAND ? armor : offhand;
    }

    private int index(int slot) {
        return slot < INVENTORY_SIZE ? slot : slot < SLOT_OFFHAND ? slot - INVENTORY_SIZE : slot - SLOT_OFFHAND;
    }

    public int getContainerSize() { return 41; }

    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) return false;
        }
        return true;
    }

    public ItemStack getItem(int slot) {
        return slot < 0 || slot >= getContainerSize() ? ItemStack.EMPTY : list(slot).get(index(slot));
    }

    public ItemStack removeItem(int slot, int amount) {
        ItemStack present = getItem(slot);
        if (present.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = present.split(amount);
        if (present.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack present = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return present;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < getContainerSize()) list(slot).set(index(slot), stack);
    }

    /**
     * Empty here; Minecraft's Inventory counts each change.
     */
    public void setChanged() {
    }

    /**
     * Only the owner being alive counts here and the given player is ignored; Minecraft's checks
     * that the owner is not removed and that the given player is within 8 blocks.
     */
    public boolean stillValid(Player player) {
        return this.player.isAlive();
    }

    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
        Collections.fill(armor, ItemStack.EMPTY);
        Collections.fill(offhand, ItemStack.EMPTY);
    }
}
