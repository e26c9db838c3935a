/*
 * Drives the reinforcement altar, the satchel and the inventory action buttons on a test server,
 * acting as a player would: it carries stacks into menu slots and clicks them, sends payloads as
 * from the client, and kills players with damage. Each test starts the server with
 * TestHost.server() and joins a player. It then checks slot contents, item levels read back
 * through ItemLevelManager, and the messages the player received. The satchel tests share open,
 * which raises every stat before asking for the menu. They also share stacks, which renders a slot
 * range as strings so a whole layout can be compared in one assertion.
 */
package fr.lorrovik.evolution.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.content.altar.AltarMenu;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.inventory.ExtraInventoryContainer;
import fr.lorrovik.evolution.inventory.ExtraInventoryMenu;
import fr.lorrovik.evolution.inventory.InventoryAction;
import fr.lorrovik.evolution.items.ItemLevelManager;
import fr.lorrovik.evolution.network.InventoryActionPayload;
import fr.lorrovik.evolution.network.OpenSatchelPayload;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The reinforcement altar, the satchel, the inventory buttons. */
class MenusTest {
    /** Carries the stack to the menu slot and clicks, as a player does. */
    private static void put(AltarMenu menu, ServerPlayer player, int slot, ItemStack stack) {
        // Setting the carried stack and then making a left PICKUP click sends the stack through
        // the menu's own click handling, so the slot's placement rules apply as they would for a
        // real player; if the slot is already occupied, the click merges or swaps instead of
        // simply placing.
        menu.setCarried(stack);
        menu.clicked(slot, 0, ClickType.PICKUP, player);
    }

    @Test
    void transferMovesLevelsWithTheLoss() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        // Puts the player at a fixed spot one block west of the altar position used below.
        player.moveTo(0.5, 100, 0.5, 0, 0);
        BlockPos pos = new BlockPos(1, 100, 0);
        player.level().setBlockAndUpdate(pos, EvolutionMod.ALTAR_BLOCK.get().defaultBlockState());
        // Arcane 20 is the first term in the loss traced below: 20 × 0.005 = 0.10 comes off the
        // base 0.80.
        EvolutionData.of(player).set(EvolutionStat.ARCANE, 20);
        Play.use(player, pos);
        AltarMenu menu = (AltarMenu) player.containerMenu;
        // The source is a white sword at level 10 and the target a white pickaxe at level 2; the
        // kinds differ on purpose, so the first transfer attempts are refused.
        put(menu, player, AltarMenu.SLOT_SOURCE, Play.levelled(MagiriteGear.SWORDS.get(Magirite.WHITE).get(), 10));
        put(menu, player, AltarMenu.SLOT_TARGET, Play.levelled(MagiriteGear.PICKAXES.get(Magirite.WHITE).get(), 2));
        // Refused without fuel, then for a sword into a pickaxe: nothing moves.
        assertFalse(menu.clickMenuButton(player, AltarMenu.BUTTON_TRANSFER));
        // Two purple gems go in as fuel; their count is read back after each attempt, to show a
        // refused transfer burns none and a successful one burns exactly one.
        put(menu, player, AltarMenu.SLOT_FUEL, new ItemStack(MagiriteBlocks.gem(Magirite.PURPLE), 2));
        // Even with fuel present, a sword feeding a pickaxe previews 0 levels, and the button
        // refuses it.
        assertEquals(0, menu.previewLevels());
        assertFalse(menu.clickMenuButton(player, AltarMenu.BUTTON_TRANSFER));
        assertEquals(2, menu.getSlot(AltarMenu.SLOT_FUEL).getItem().getCount());
        // Sword into sword: loss 0.80 - 20 * 0.005 - 3 * 0.06 = 52 %, so 10 levels give 4.
        menu.clicked(AltarMenu.SLOT_TARGET, 0, ClickType.QUICK_MOVE, player);
        put(menu, player, AltarMenu.SLOT_TARGET, Play.levelled(MagiriteGear.SWORDS.get(Magirite.BLUE).get(), 2));
        // Per the comment above, 0.80 − 0.10 − 0.18 = 0.52, so 52 % is lost and 48 % is kept.
        assertEquals(52, menu.lossPercent());
        // 10 levels × 0.48 = 4.8, and the preview is 4, so the fraction is dropped.
        assertEquals(4, menu.previewLevels());
        // The transfer adds the preview to the target (2 + 4 = 6), empties the source and burns
        // one of the two gems.
        assertTrue(menu.clickMenuButton(player, AltarMenu.BUTTON_TRANSFER));
        assertEquals(6, ItemLevelManager.levelOf(menu.getSlot(AltarMenu.SLOT_TARGET).getItem()));
        assertTrue(menu.getSlot(AltarMenu.SLOT_SOURCE).getItem().isEmpty());
        assertEquals(1, menu.getSlot(AltarMenu.SLOT_FUEL).getItem().getCount());
        // A source too low to give a whole level is refused rather than wasting fuel.
        put(menu, player, AltarMenu.SLOT_SOURCE, Play.levelled(MagiriteGear.SWORDS.get(Magirite.WHITE).get(), 1));
        // A level-1 source gives 1 × 0.48 = 0.48, less than one level, so the button returns
        // false.
        assertFalse(menu.clickMenuButton(player, AltarMenu.BUTTON_TRANSFER));
        // Closing hands everything back.
        player.closeContainer();
        // After the menu closes, the level-6 sword is counted exactly once in the main inventory
        // list, which shows the target slot's contents were given back to the player.
        assertEquals(1, player.getInventory().items.stream().filter(s -> ItemLevelManager.levelOf(s) == 6).count());
    }

    /** A player at global level 17: 1 + (17 - 5) / 12 = 2 rows, with the satchel open. */
    private static ExtraInventoryMenu open(ServerPlayer player) {
        // Every stat is set to the same value so that the global level comes out at 17, as the
        // formula above assumes.
        for (EvolutionStat stat : EvolutionStat.values()) EvolutionData.of(player).set(stat, 17);
        // The open request goes through the payload handler like a client's, and the result is
        // read back from containerMenu; the cast fails if the server declined to open the satchel.
        TestHost.send(player, OpenSatchelPayload.INSTANCE);
        return (ExtraInventoryMenu) player.containerMenu;
    }

    /** The stacks in slots [from, to), as "count id". */
    private static List<String> stacks(Container container, int from, int to) {
        List<String> out = new ArrayList<>();
        // Only non-empty slots are listed, so gaps are ignored and layouts compare equal after
        // stacks merge or move; ItemStack.toString gives "count id", for example "3
        // minecraft:iron_ingot".
        for (int i = from; i < to; i++) if (!container.getItem(i).isEmpty()) out.add(container.getItem(i).toString());
        return out;
    }

    @Test
    void satchelOpensByLevelKeepsSlotsAndDrops() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        // With no stats raised yet, the request is refused: no satchel menu opens, and the locked
        // message carrying 5 is the last thing the player was told.
        TestHost.send(player, OpenSatchelPayload.INSTANCE);
        assertFalse(player.containerMenu instanceof ExtraInventoryMenu);
        assertTrue(Play.told(player, "evolution.message.satchel_locked", 5));

        ExtraInventoryMenu menu = open(player);
        assertEquals(2, menu.containerRows());
        ExtraInventoryContainer bag = player.getData(EvolutionMod.EXTRA_INVENTORY);
        // Shift-click: inventory -> first satchel slot; satchel -> the hotbar, from its end.
        player.getInventory().setItem(20, new ItemStack(Items.DIAMOND, 5));
        // Play.slot turns the container's own index into the menu's slot index, because the two
        // numberings differ once both containers share one menu.
        menu.clicked(Play.slot(menu, player.getInventory(), 20), 0, ClickType.QUICK_MOVE, player);
        assertEquals(5, bag.getItem(0).getCount());
        menu.clicked(Play.slot(menu, bag, 0), 0, ClickType.QUICK_MOVE, player);
        assertEquals(5, player.getInventory().getItem(8).getCount());
        // Death drops the satchel; with keepInventory it stays in its slot on the respawned player.
        menu.setCarried(new ItemStack(Items.IRON_INGOT, 3));
        // Three iron ingots are carried into satchel slot 7, so the death below has something to
        // drop.
        menu.clicked(Play.slot(menu, bag, 7), 0, ClickType.PICKUP, player);
        // 1000 magic damage is far above the player's health, so the player dies at once.
        player.hurt(player.damageSources().magic(), 1000);
        // The dropped ingots are looked for within 3 blocks of the death spot, matched by both
        // item and count 3 so they must be the satchel's stack.
        assertTrue(player.level().getEntitiesOfClass(ItemEntity.class, new AABB(player.blockPosition()).inflate(3)).stream()
                .anyMatch(e -> e.getItem().is(Items.IRON_INGOT) && e.getItem().getCount() == 3));
        assertTrue(bag.isEmpty());
        // A second player, moved to 50, 100, 50 away from the first player's drops, checks the
        // keepInventory case; its satchel is filled by writing the attachment directly.
        ServerPlayer other = TestHost.join();
        other.getData(EvolutionMod.EXTRA_INVENTORY).setItem(7, new ItemStack(Items.IRON_INGOT, 3));
        GameRules.BooleanValue keep = player.level().getGameRules().getRule(GameRules.RULE_KEEPINVENTORY);
        // keepInventory is a world rule shared by every player on the server, so it is switched
        // back off at the end of the test.
        keep.set(true, player.server);
        other.moveTo(50, 100, 50);
        other.hurt(other.damageSources().magic(), 1000);
        // respawn returns the new player entity; its satchel attachment must still hold the 3
        // ingots in slot 7.
        assertEquals(3, player.server.getPlayerList().respawn(other, false).getData(EvolutionMod.EXTRA_INVENTORY).getItem(7).getCount());
        keep.set(false, player.server);
    }

    private static void press(ServerPlayer player, InventoryAction action) {
        // The action travels as its enum ordinal, so the receiving side must map numbers back to
        // actions; the test with 99 below relies on out-of-range numbers doing nothing.
        TestHost.send(player, new InventoryActionPayload(action.ordinal()));
    }

    /**
     * Sorting the player's own grid works with only the inventory open: open raises the stats and
     * shows the satchel, closeContainer shuts it, and only then is the button pressed.
     */
    @Test
    void sortPlayerWorksWithNoContainerOpen() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        Container inv = player.getInventory();
        inv.setItem(9, new ItemStack(Items.IRON_INGOT, 3));
        inv.setItem(30, new ItemStack(Items.DIAMOND, 2));
        open(player);
        player.closeContainer();
        press(player, InventoryAction.SORT_PLAYER);
        // The grid 9 to 35 is compacted to its front in id order, so "minecraft:diamond" comes
        // before "minecraft:iron_ingot".
        assertEquals(List.of("2 minecraft:diamond", "3 minecraft:iron_ingot"), stacks(inv, 9, 36));
    }

    @Test
    void inventoryButtonsSortAndMove() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        open(player);
        Container inv = player.getInventory(), bag = player.getData(EvolutionMod.EXTRA_INVENTORY);
        // The stack limit is read from the game, not written out, so the expected strings stay
        // right whatever the limit is.
        int max = new ItemStack(Items.DIAMOND).getMaxStackSize();
        String full = max + " minecraft:diamond", rest = "20 minecraft:diamond";
        // (max − 10) in slot 12 plus 30 in slot 30 gives max + 20 diamonds, which sorting must
        // merge into one full stack and a stack of 20.
        inv.setItem(12, new ItemStack(Items.DIAMOND, max - 10));
        inv.setItem(20, new ItemStack(Items.IRON_INGOT, 30));
        inv.setItem(30, new ItemStack(Items.DIAMOND, 30));
        // The gold in hotbar slot 0 is the marker that shows sorting leaves the hotbar alone.
        inv.setItem(0, new ItemStack(Items.GOLD_INGOT, 5));
        // Sort the player grid: merged, by id then size; the hotbar is left alone.
        press(player, InventoryAction.SORT_PLAYER);
        assertEquals(List.of(full, rest, "30 minecraft:iron_ingot"), stacks(inv, 9, 36));
        assertEquals(5, inv.getItem(0).getCount());
        // Deposit matching: only the iron, which the satchel already holds.
        bag.setItem(5, new ItemStack(Items.IRON_INGOT, 3));
        press(player, InventoryAction.DEPOSIT_MATCHING);
        assertEquals(List.of(full, rest), stacks(inv, 9, 36));
        // The 30 iron from the grid join the 3 already in slot 5: 3 + 30 = 33.
        assertEquals(33, bag.getItem(5).getCount());
        // Disabled buttons and unknown actions do nothing.
        Config.ENABLE_SORT_BUTTONS.set(false);
        press(player, InventoryAction.DEPOSIT_ALL);
        Config.ENABLE_SORT_BUTTONS.set(true);
        // 99 is past the last InventoryAction ordinal; the layout check below covers both this
        // press and the disabled one.
        TestHost.send(player, new InventoryActionPayload(99));
        assertEquals(List.of(full, rest), stacks(inv, 9, 36));
        // Deposit all, then sort the satchel.
        press(player, InventoryAction.DEPOSIT_ALL);
        // Deposit-all emptied the whole grid 9 to 35 into the satchel.
        assertEquals(List.of(), stacks(inv, 9, 36));
        press(player, InventoryAction.SORT_CONTAINER);
        // Sorting the satchel packs its three stacks into slots 0 to 2 in id-then-size order,
        // which moves the iron out of slot 5.
        assertEquals(List.of(full, rest, "33 minecraft:iron_ingot"), stacks(bag, 0, 3));
        // Take matching: the diamonds come back, the iron stays.
        inv.setItem(9, new ItemStack(Items.DIAMOND, 1));
        press(player, InventoryAction.TAKE_MATCHING);
        // The 20 diamonds from the satchel merge onto the single one (1 + 20 = 21), and the full
        // stack comes back on its own.
        assertEquals(List.of(full, "21 minecraft:diamond"), stacks(inv, 9, 36));
        // Only the iron, which had no match in the grid, is left anywhere in the satchel.
        assertEquals(List.of("33 minecraft:iron_ingot"), stacks(bag, 0, bag.getContainerSize()));
    }
}
