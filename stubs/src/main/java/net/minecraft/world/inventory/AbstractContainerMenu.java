// Stand-in for Minecraft 1.21.1: AbstractContainerMenu, written for this mod from its callers.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * The slots and shared ints of an open screen, with the stack the cursor carries. Clicks move
 * stacks for real; syncing to the client is plain (both sides run in one process).
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /** Shift-click on a slot: moves its stack elsewhere; returns a copy of what was there, or EMPTY to stop. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** The block is still there and the player within 8 blocks of it. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    private Runnable synchronizer = () -> { };

    /** What broadcastChanges runs: set by the server player whose in-process client opened this menu's screen. */
    public void setSynchronizer(Runnable synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends the slots and shared ints to the client's copy of the menu, when one is open in this process. */
    public void broadcastChanges() {
        synchronizer.run();
    }

    /** The client side of a content packet: remote (the client's menu) takes this menu's stacks and ints. */
    public void copyTo(AbstractContainerMenu remote) {
        for (int i = 0; i < slots.size() && i < remote.slots.size(); i++) remote.slots.get(i).set(slots.get(i).getItem().copy());
        for (int i = 0; i < dataSlots.size() && i < remote.dataSlots.size(); i++) remote.dataSlots.get(i).set(dataSlots.get(i).get());
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** A click on a slot (or -999 outside): pick up / place / swap, or shift-click. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE && slotId >= 0) {
            Slot slot = slots.get(slotId);
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && slot.getItem().is(moved.getItem())) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (clickType == ClickType.PICKUP && slotId == -999) {
            if (!carried.isEmpty()) {
                player.drop(button == 0 ? carried : carried.split(1), true);
                if (button == 0) carried = ItemStack.EMPTY;
            }
        } else if (clickType == ClickType.PICKUP && slotId >= 0) {
            pickup(slots.get(slotId), button, player);
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack here = slot.getItem();
        if (carried.isEmpty()) {
            if (!here.isEmpty() && slot.mayPickup(player)) {
                carried = slot.remove(button == 0 ? here.getCount() : (here.getCount() + 1) / 2);
                slot.onTake(player, carried);
            }
        } else if (slot.mayPlace(carried)) {
            if (here.isEmpty()) {
                int amount = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
                slot.setByPlayer(carried.split(amount));
            } else if (ItemStack.isSameItemSameComponents(here, carried)) {
                int room = slot.getMaxStackSize(here) - here.getCount();
                int amount = Math.min(room, button == 0 ? carried.getCount() : 1);
                if (amount > 0) {
                    here.grow(amount);
                    carried.shrink(amount);
                    slot.setChanged();
                }
            } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                ItemStack taken = here;
                slot.setByPlayer(carried);
                carried = taken;
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }

    /**
     * Moves the stack into slots [start, end): first onto matching stacks, then into empty slots
     * that accept it, from the end when {@code reverse}. Returns whether anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            ItemStack here = slot.getItem();
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                int amount = Math.min(slot.getMaxStackSize(here) - here.getCount(), stack.getCount());
                if (amount > 0) {
                    here.grow(amount);
                    stack.shrink(amount);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(slot.getMaxStackSize(stack), stack.getCount())));
                moved = true;
            }
        }
        return moved;
    }

    /** The menu closes: what the cursor carries goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            giveBack(player, carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Empties the container into the player's inventory (dropped when it does not fit). */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty()) giveBack(player, stack);
        }
    }

    private static void giveBack(Player player, ItemStack stack) {
        if (!player.isAlive() || !player.getInventory().add(stack)) {
            if (!stack.isEmpty()) player.drop(stack, false);
        }
    }
}
