package fr.lorrovik.evolution.inventory;

import fr.lorrovik.evolution.content.FocusSlotContainer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Sort and transfer tools for the inventory buttons (server side).
 */
public final class InventoryTools {

    /** Interval of slots (container indices) of the main player inventory, rows 1-3. */
    private static final int FIRST_SORTED_PLAYER_SLOT = 9;
    /**
     * Container indices 9..35 are the 27 main grid slots. Hotbar 0..8, armor and offhand are left
     * out.
     */
    private static final int LAST_SORTED_PLAYER_SLOT = 35;
    /** Minimum number of container slots for the menu to count as storage. */
    private static final int MIN_CONTAINER_SLOTS = 9;

    /** Stable order: item id (A to Z) then descending stack size. */
    private static final Comparator<ItemStack> ORDER = Comparator
            .<ItemStack, String>comparing(stack -> {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                // An item with no registry id sorts first, under the empty string.
                return id == null ? "" : id.toString();
            })
            .thenComparing(ItemStack::getCount, Comparator.reverseOrder());

    private InventoryTools() {
    }

    /**
     * A sortable slot allows the grid to be reorganized by taking items out and putting them back in.
     * The crafting grid slots (result and interior) and the focus slot are excluded.
     */
    private static boolean sortable(Slot slot) {
        // Result and crafting grid slots are skipped: taking items out and putting them back there
        // would change the recipe or its output. The equipped focus is not storage either.
        return !(slot instanceof ResultSlot) && !(slot.container instanceof CraftingContainer)
                && !(slot.container instanceof FocusSlotContainer);
    }

    /** Main player inventory slots, in grid order (row by row). */
    public static List<Slot> playerSlots(AbstractContainerMenu menu) {
        List<Slot> out = new ArrayList<>();
        for (Slot slot : menu.slots) {
            if (slot.container instanceof Inventory && sortable(slot)) {
                int i = slot.getContainerSlot();
                if (i >= FIRST_SORTED_PLAYER_SLOT && i <= LAST_SORTED_PLAYER_SLOT) {
                    out.add(slot);
                }
            }
        }
        return out;
    }

    /** Container slots (everything outside the player inventory), in grid order. */
    public static List<Slot> containerSlots(AbstractContainerMenu menu) {
        List<Slot> out = new ArrayList<>();
        for (Slot slot : menu.slots) {
            if (!(slot.container instanceof Inventory) && sortable(slot)) {
                out.add(slot);
            }
        }
        return out;
    }

    public static boolean hasStorage(AbstractContainerMenu menu) {
        // Small menus, such as 3-slot furnaces, do not count as storage, so the container actions
        // skip them.
        return containerSlots(menu).size() >= MIN_CONTAINER_SLOTS;
    }

    /** Applies the action on the player's open menu and syncs the changes. */
    public static void apply(ServerPlayer player, InventoryAction action) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null) {
            return;
        }
        List<Slot> playerSide = playerSlots(menu);
        List<Slot> container = containerSlots(menu);
        // Same test as hasStorage, reusing the list already built.
        boolean hasContainer = container.size() >= MIN_CONTAINER_SLOTS;
        switch (action) {
            case SORT_PLAYER -> sort(playerSide);
            case SORT_CONTAINER -> {
                if (hasContainer) {
                    sort(container);
                }
            }
            case DEPOSIT_MATCHING -> {
                if (hasContainer) {
                    transfer(playerSide, container, true);
                }
            }
            case DEPOSIT_ALL -> {
                if (hasContainer) {
                    transfer(playerSide, container, false);
                }
            }
            case TAKE_MATCHING -> {
                if (hasContainer) {
                    transfer(container, playerSide, true);
                }
            }
        }
        // Sync the changes to the client right away.
        menu.broadcastChanges();
    }

    /** Merges all the stacks of the set, sorts them and lays them out in the slots (all or nothing). */
    private static void sort(List<Slot> slots) {
        List<ItemStack> stacks = new ArrayList<>();
        for (Slot slot : slots) {
            ItemStack stack = slot.getItem();
            if (stack.isEmpty()) {
                continue;
            }
            // Works on copies, so no real slot changes until the commit loop.
            absorb(stacks, stack.copy());
        }
        // Partial stacks are already merged at this point. For example, 40 + 40 of one item
        // becomes 64 + 16 before ordering.
        stacks.sort(ORDER);
        // Dry run: no actual slot is emptied until all items find a destination.
        List<ItemStack> dest = new ArrayList<>();
        int k = 0;
        for (Slot slot : slots) {
            ItemStack place = ItemStack.EMPTY;
            if (k < stacks.size()) {
                ItemStack candidate = stacks.get(k);
                // A refusing slot stays empty and the same candidate moves on to the next slot.
                // The order of stacks is never changed to fit.
                if (slot.mayPlace(candidate)) {
                    place = candidate;
                    k++;
                }
            }
            dest.add(place);
        }
        if (k < stacks.size()) {
            return; // items left over (some slot does not accept them): we do nothing
        }
        for (int i = 0; i < slots.size(); i++) {
            // Every slot is overwritten, empties included, so slots beyond the last stack get
            // cleared.
            slots.get(i).set(dest.get(i));
        }
    }

    /** Adds the stack by topping up equal stacks up to their max stack size, then by appending. */
    private static void absorb(List<ItemStack> stacks, ItemStack item) {
        for (ItemStack existing : stacks) {
            if (item.isEmpty()) {
                return;
            }
            if (!ItemStack.isSameItemSameComponents(existing, item)) {
                continue;
            }
            // Full stacks give room <= 0 and are skipped.
            int room = existing.getMaxStackSize() - existing.getCount();
            if (room <= 0) {
                continue;
            }
            int move = Math.min(room, item.getCount());
            existing.grow(move);
            item.shrink(move);
        }
        // Whatever could not top up an existing stack becomes a new stack.
        if (!item.isEmpty()) {
            stacks.add(item);
        }
    }

    /**
     * Moves the source stacks into the destination slots by merging with equal stacks first, then by filling empty slots.
     * @param similarOnly only the types already present in the destination
     */
    private static void transfer(List<Slot> from, List<Slot> to, boolean similarOnly) {
        for (Slot slot : from) {
            ItemStack item = slot.getItem();
            if (item.isEmpty()) {
                continue;
            }
            if (similarOnly && !containsSimilar(to, item)) {
                continue;
            }
            // insert works on a copy. Setting the result back leaves the remainder in the source,
            // or EMPTY once everything moved.
            ItemStack result = insert(to, item.copy());
            slot.set(result);
        }
    }

    private static boolean containsSimilar(List<Slot> slots, ItemStack item) {
        for (Slot slot : slots) {
            if (ItemStack.isSameItemSameComponents(slot.getItem(), item)) {
                return true;
            }
        }
        return false;
    }

    /** Inserts then returns the remainder (empty if fully inserted). Respects Slot#mayPlace. */
    private static ItemStack insert(List<Slot> slots, ItemStack item) {
        for (Slot slot : slots) {
            if (item.isEmpty()) {
                return ItemStack.EMPTY;
            }
            ItemStack existing = slot.getItem();
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, item)) {
                // Limited by both the item's and the slot's maximum. For example, a 16-max item in
                // a 64-max slot holding 10 has room 6.
                int room = Math.min(existing.getMaxStackSize(), slot.getMaxStackSize(existing)) - existing.getCount();
                if (room <= 0) {
                    continue;
                }
                int move = Math.min(room, item.getCount());
                existing.grow(move);
                item.shrink(move);
                // The stack was changed in place without set(), so the slot has to be told it
                // changed.
                slot.setChanged();
            }
        }
        // Empty slots are used only after every matching stack has been topped up.
        for (Slot slot : slots) {
            if (item.isEmpty()) {
                return ItemStack.EMPTY;
            }
            if (slot.getItem().isEmpty() && slot.mayPlace(item)) {
                int move = Math.min(slot.getMaxStackSize(item), item.getCount());
                // split takes move items off item, so the loop sees the reduced remainder.
                slot.set(item.split(move));
            }
        }
        return item;
    }
}
