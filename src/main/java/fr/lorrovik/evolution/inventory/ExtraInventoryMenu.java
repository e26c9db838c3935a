package fr.lorrovik.evolution.inventory;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.content.FocusSlotContainer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of the satchel: the unlocked rows of the extra storage, the focus slot, then the player
 * inventory and hotbar, laid out as ExtraInventoryScreen draws them.
 */
public class ExtraInventoryMenu extends AbstractContainerMenu {
    /**
     * The focus slot sits left of the panel, level with the first satchel row (the sort buttons
     * take the right edge).
     */
    public static final int FOCUS_X = -22;
    public static final int FOCUS_Y = 18;

    private final ExtraInventoryContainer container;
    private final FocusSlotContainer focus;
    private final int rows;
    /** Menu indices: satchel [0, focusSlot), focus, inventory [playerStart, playerEnd). */
    private final int focusSlot;
    private final int playerStart;
    private final int playerEnd;

    /** Client-side constructor: the row count is the byte written by ExtraInventory.open. */
    public ExtraInventoryMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, new ExtraInventoryContainer(), buf.readByte());
    }

    /** Server-side constructor over the player's own satchel, showing {@code rows} rows. */
    public ExtraInventoryMenu(int containerId, Inventory playerInventory, ExtraInventoryContainer container, int rows) {
        super(EvolutionMod.EXTRA_INVENTORY_MENU.get(), containerId);
        this.container = container;
        this.focus = playerInventory.player.getData(EvolutionMod.FOCUS_SLOT);
        // Always at least one row and never more than the container holds.
        this.rows = Math.max(1, Math.min(ExtraInventory.MAX_ROWS, rows));
        int size = ExtraInventory.SLOT_SIZE;

        // Items sit one pixel inside the frames the screen draws at 7 + column * 18, 17 + row * 18.
        for (int row = 0; row < this.rows; row++) {
            for (int column = 0; column < ExtraInventory.COLUMNS; column++) {
                addSlot(new Slot(container, column + row * ExtraInventory.COLUMNS, 8 + column * size, 18 + row * size));
            }
        }

        // The focus slot: the only way to put a focus into FOCUS_SLOT, under its container's rules.
        focusSlot = slots.size();
        addSlot(new Slot(focus, 0, FOCUS_X, FOCUS_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return focus.canPlaceItem(0, stack);
            }

            @Override
            public boolean mayPickup(Player player) {
                return focus.stillValid(player);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        // Player grid 13 px below the satchel, then the hotbar 4 px below the grid.
        playerStart = slots.size();
        int inventoryTop = 18 + this.rows * size + 13;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * size, inventoryTop + row * size));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, 8 + column * size, inventoryTop + 58));
        }
        playerEnd = slots.size();
    }

    /** Number of satchel rows shown, 1 to 5. */
    public int containerRows() {
        return rows;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    /**
     * Shift-click: satchel and focus go to the player inventory (hotbar end first); from the
     * inventory a focus goes to the empty focus slot first, everything else into the satchel rows.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < playerStart) {
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            Slot focusTarget = slots.get(focusSlot);
            boolean toFocus = !focusTarget.hasItem() && focusTarget.mayPlace(stack)
                    && moveItemStackTo(stack, focusSlot, focusSlot + 1, false);
            if (!toFocus && !moveItemStackTo(stack, 0, focusSlot, false)) {
                return ItemStack.EMPTY;
            }
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
