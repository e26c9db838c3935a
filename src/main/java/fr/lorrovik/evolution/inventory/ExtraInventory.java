package fr.lorrovik.evolution.inventory;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;

/**
 * Static helpers that turn the player's global level into satchel rows and open the satchel menu.
 */
public final class ExtraInventory {

    /** Maximum number of satchel rows. */
    public static final int MAX_ROWS = 5;
    public static final int COLUMNS = 9;
    public static final int MAX_SLOTS = MAX_ROWS * COLUMNS;
    /** Size of one storage slot on screen and in the menu (pixels). */
    public static final int SLOT_SIZE = 18;
    /** Width of the satchel panel (pixels). */
    public static final int PANEL_WIDTH = 176;

    private ExtraInventory() {
    }

    /**
     * Number of rows unlocked for this player according to the satchel levels in
     * config. Below the first threshold, nothing is available and opening is blocked.
     * Beyond, one row per period, up to 5.
     */
    public static int unlockedRows(PlayerEvolutionData data) {
        int global = data.globalLevel();
        int first = Config.SATCHEL_FIRST_ROW_LEVEL.get();
        int step = Config.SATCHEL_LEVELS_PER_ROW.get();
        if (global < first) {
            return 0;
        }
        // Assumes SATCHEL_LEVELS_PER_ROW is positive. The division rounds down. For example, with
        // first = 10, step = 5 and global = 22, the result is 1 + 12 / 5 = 3 rows. It is capped at
        // MAX_ROWS however high the level goes.
        return Math.min(MAX_ROWS, 1 + (global - first) / step);
    }

    /** Global level required to unlock the next row, or -1 if all unlocked. */
    public static int nextRowLevel(PlayerEvolutionData data) {
        int rows = unlockedRows(data);
        if (rows >= MAX_ROWS) {
            return -1;
        }
        // Level at which the row after the current ones opens. With first = 10 and step = 5: no
        // rows gives 10, and 3 rows gives 25.
        return Config.SATCHEL_FIRST_ROW_LEVEL.get() + rows * Config.SATCHEL_LEVELS_PER_ROW.get();
    }

    /**
     * Opens the extra inventory for the player if unlocked. Sends the number of rows
     * as extra data for the client menu.
     */
    public static void open(ServerPlayer player) {
        PlayerEvolutionData data = EvolutionData.of(player);
        int rows = unlockedRows(data);
        // With zero rows, nextRowLevel returns the first threshold itself.
        if (rows <= 0) {
            // Still locked: hint mentioning the level to reach.
            player.displayClientMessage(
                    Component.translatable("evolution.message.satchel_locked", nextRowLevel(data)).withStyle(ChatFormatting.LIGHT_PURPLE),
                    true);
            // Soft ender chest closing sound to signal the blocked opening.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ENDER_CHEST_CLOSE, SoundSource.PLAYERS, 0.5F, 0.6F);
            return;
        }
        // The same rows value builds the server menu and is written to the buffer, so client and
        // server agree on the grid size.
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new ExtraInventoryMenu(
                        id,
                        inventory,
                        p.getData(EvolutionMod.EXTRA_INVENTORY),
                        rows),
                Component.translatable("evolution.satchel.title")),
                buf -> buf.writeByte(rows));
    }
}
