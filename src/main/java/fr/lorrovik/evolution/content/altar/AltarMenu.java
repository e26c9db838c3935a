/*
 * Runs the altar menu: three altar slots (source, target and Magirite fuel) followed by the
 * player's 27 inventory slots and 9 hotbar slots. Every change to the altar container goes through
 * slotsChanged. On the server, that recomputes the predicted gain and loss percentage into two
 * data slots that are synced to the client. The transfer button runs performTransfer. It raises
 * the target's level, empties the source, consumes one gem, and plays a sound at the bound block.
 * Closing the menu returns the altar's items to the player.
 */
package fr.lorrovik.evolution.content.altar;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.MagiriteBlocks;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.fx.EvolutionSounds;
import fr.lorrovik.evolution.items.ItemLevel;
import fr.lorrovik.evolution.items.ItemLevelManager;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Menu of the Altar: a source item, a target item and a fuel slot holding Magirite. Transferring
 * moves levels from source to target, consuming one Magirite.
 */
public class AltarMenu extends AbstractContainerMenu {
    public static final int SLOT_SOURCE = 0;
    public static final int SLOT_TARGET = 1;
    public static final int SLOT_FUEL = 2;
    public static final int SLOT_COUNT = 3;
    private static final int PLAYER_INV_START = SLOT_COUNT;
    /**
     * The player slots occupy menu indices 3 to 38, so 39 serves as the exclusive upper bound for
     * moveItemStackTo.
     */
    private static final int HOTBAR_END = PLAYER_INV_START + 36;

    /** Menu button id confirming the transfer (the only button). */
    public static final int BUTTON_TRANSFER = 0;

    /**
     * Overriding setChanged routes every edit, including the direct stack mutations in
     * performTransfer, through slotsChanged, so the preview never goes stale.
     */
    private final Container container = new SimpleContainer(SLOT_COUNT) {
        @Override
        public void setChanged() {
            super.setChanged();
            AltarMenu.this.slotsChanged(this);
        }
    };
    /**
     * On the client this is ContainerLevelAccess.NULL. In that case stillValid accepts without a
     * distance check and the sound callback is not run.
     */
    private final ContainerLevelAccess access;
    private final Player player;
    /**
     * Both values are written only on the server and are registered through addDataSlot, so the
     * client reads them through previewLevels and lossPercent.
     */
    private final DataSlot preview = DataSlot.standalone();
    private final DataSlot lossPercent = DataSlot.standalone();

    /** Client-side constructor. */
    public AltarMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, ContainerLevelAccess.NULL);
    }

    /** Server-side constructor bound to the altar block. */
    public AltarMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(EvolutionMod.ALTAR_MENU.get(), containerId);
        this.access = access;
        this.player = playerInventory.player;

        addSlot(new Slot(container, SLOT_SOURCE, 20, 32));
        addSlot(new Slot(container, SLOT_TARGET, 82, 32));
        // Only Magirite gems are accepted, so shift-clicks route other items to the source and
        // target slots, and gems to this one.
        addSlot(new Slot(container, SLOT_FUEL, 134, 32) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return magiriteOf(stack) != null;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices run from 9 to 35. For example, row 1, column 2 maps to
                // index 20 and is drawn at x 44, y 126.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 108 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 166));
        }

        addDataSlot(preview);
        addDataSlot(lossPercent);
    }

    /** The Magirite type of a fuel stack, or null if it is not a Magirite gem. */
    public static Magirite magiriteOf(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        // Returns the first Magirite whose gem item matches the stack.
        for (Magirite magirite : Magirite.values()) {
            if (stack.is(MagiriteBlocks.gem(magirite))) {
                return magirite;
            }
        }
        return null;
    }

    /** Predicted number of levels gained by the target (synced to the client). */
    public int previewLevels() {
        return preview.get();
    }

    /** Predicted level loss percentage (synced to the client). */
    public int lossPercent() {
        return lossPercent.get();
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        refreshPreview();
    }

    private void refreshPreview() {
        // The client has no authority over progression data, so it keeps the values synced from
        // the server.
        if (player.level().isClientSide()) {
            return;
        }
        PlayerEvolutionData data = EvolutionData.of(player);
        Magirite magirite = magiriteOf(container.getItem(SLOT_FUEL));
        if (magirite == null) {
            preview.set(0);
            lossPercent.set(0);
            return;
        }
        // The loss is shown whenever a gem is present, even without a valid source or target. For
        // example, a fraction of 0.62 becomes 62.
        lossPercent.set((int) Math.round(LevelTransfer.lossFraction(data, magirite) * 100));
        ItemStack source = container.getItem(SLOT_SOURCE);
        ItemStack target = container.getItem(SLOT_TARGET);
        // For example, source level 10 with a 0.62 loss gives floor(10 × 0.38) = 3 levels.
        preview.set(LevelTransfer.canTransfer(data, magirite, source, target)
                ? LevelTransfer.transferred(data, magirite, ItemLevelManager.levelOf(source))
                : 0);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id != BUTTON_TRANSFER) {
            return false;
        }
        return performTransfer();
    }

    private boolean performTransfer() {
        PlayerEvolutionData data = EvolutionData.of(player);
        // Fuel and validity are re-checked here instead of trusting the preview, because a client
        // button click can arrive at any time.
        Magirite magirite = magiriteOf(container.getItem(SLOT_FUEL));
        if (magirite == null) {
            return false;
        }
        ItemStack source = container.getItem(SLOT_SOURCE);
        ItemStack target = container.getItem(SLOT_TARGET);
        if (!LevelTransfer.canTransfer(data, magirite, source, target)) {
            return false;
        }

        int gained = LevelTransfer.transferred(data, magirite, ItemLevelManager.levelOf(source));
        ItemLevel to = ItemLevelManager.get(target);
        // Only the level grows; the target keeps its current xp.
        target.set(EvolutionMod.ITEM_LEVEL.get(), new ItemLevel(to.level() + gained, to.xp()));
        // The whole source stack is removed and exactly one gem is consumed. The single setChanged
        // afterwards refreshes the preview for the new contents.
        container.setItem(SLOT_SOURCE, ItemStack.EMPTY);
        container.getItem(SLOT_FUEL).shrink(1);
        container.setChanged();
        access.execute(this::celebrate);
        return true;
    }

    private void celebrate(Level level, BlockPos pos) {
        level.playSound(null, pos, EvolutionSounds.ALTAR_TRANSFER.get(), SoundSource.BLOCKS, 0.9F, 1.0F);
    }

    @Override
    public boolean stillValid(Player player) {
        // A menu without a bound block never closes for distance or block changes.
        return access == ContainerLevelAccess.NULL
                || stillValid(access, player, EvolutionMod.ALTAR_BLOCK.get());
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // The altar container belongs to the menu rather than to a block entity, so its items go
        // back to the player on close instead of being lost.
        clearContainer(player, container);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Altar items move into the player slots, filling from the end so the hotbar is tried
        // first. Gems move only into the fuel slot. Other items try source and then target,
        // because the fuel slot rejects them.
        if (index < SLOT_COUNT) {
            if (!moveItemStackTo(stack, SLOT_COUNT, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, magiriteOf(stack) != null ? SLOT_FUEL : SLOT_SOURCE, SLOT_COUNT, false)) {
            return ItemStack.EMPTY;
        }
        // Returning the unmodified copy tells the caller that something moved. An emptied slot is
        // cleared through setByPlayer.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
