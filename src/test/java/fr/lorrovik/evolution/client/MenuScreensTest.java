/*
 * Tests three screens that the server opens on the started client: the satchel with its sort
 * button, the altar, and the teleport cube list. Each step changes server state, checks the screen
 * that opens on the client, and then checks the result back on the server. click() presses one
 * pixel inside a widget's top-left corner, and place() uses a new cube item stack on a position's
 * up face.
 */
package fr.lorrovik.evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.anchor.AnchorBlocks;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.MagiriteBlocks;
import fr.lorrovik.evolution.content.MagiriteGear;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.inventory.ExtraInventoryContainer;
import fr.lorrovik.evolution.items.ItemLevel;
import fr.lorrovik.evolution.items.ItemLevelManager;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The screens the server opens: satchel (N key) with its sort buttons, altar, teleport cube list (AnchorListPayload). */
class MenuScreensTest {

    private static void click(AbstractWidget widget) {
        ClientHost.minecraft.screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
    }

    private static void place(ServerPlayer player, BlockPos pos) {
        AnchorBlocks.CUBE_ITEM.get().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND,
                new ItemStack(AnchorBlocks.CUBE_ITEM.get()), pos, Direction.UP));
    }

    @Test
    void menusAndTheAnchorListOpenTheirScreens() {
        ServerPlayer player = ClientHost.start();
        Minecraft minecraft = ClientHost.minecraft;
        ServerLevel level = player.serverLevel();

        // The satchel menu opens its screen, whose container sort button sorts the server's satchel.
        for (EvolutionStat stat : EvolutionStat.values()) EvolutionData.of(player).set(stat, 20);
        ExtraInventoryContainer satchel = player.getData(EvolutionMod.EXTRA_INVENTORY);
        // Two stone stacks of 3 and 5 in slots 0 and 4; sorting merges them into 8 in slot 0 and
        // leaves slot 4 empty.
        satchel.setItem(0, new ItemStack(Items.STONE, 3));
        satchel.setItem(4, new ItemStack(Items.STONE, 5));
        // The key press is consumed on the client tick that follows.
        minecraft.pressKey(GLFW.GLFW_KEY_N);
        minecraft.tick();
        assertInstanceOf(ExtraInventoryScreen.class, minecraft.screen);
        ClientHost.frame("satchel", 0, 0);
        // The first SortButton among the children is clicked; if there is none, orElseThrow ends
        // the test.
        click(minecraft.screen.children().stream().filter(w -> w instanceof SortButton).findFirst().orElseThrow());
        assertEquals(8, satchel.getItem(0).getCount());
        assertTrue(satchel.getItem(4).isEmpty());
        // The sorted contents come back to the screen's menu.
        ExtraInventoryScreen screen = (ExtraInventoryScreen) minecraft.screen;
        // Slot 0 of the client menu shows the merged 8 too.
        assertEquals(8, screen.getMenu().getSlot(0).getItem().getCount());
        ClientHost.frame("satchel_sorted", 0, 0);

        // Using the altar opens its screen; once loaded, its preview shows and its button runs the transfer.
        BlockPos altar = player.blockPosition().offset(2, 0, 0);
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(altar, EvolutionMod.ALTAR_BLOCK.get().defaultBlockState(), 3);
        // The block is used at its centre with an empty hand, as a right click would.
        level.getBlockState(altar).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(altar), Direction.UP, altar, false));
        AltarScreen altarScreen = assertInstanceOf(AltarScreen.class, minecraft.screen);
        assertTrue(ClientHost.frame("altar", 0, 0).texts().contains(Component.translatable("evolution.altar.hint").getString()));
        Item sword = MagiriteGear.SWORDS.get(Magirite.values()[0]).get();
        ItemStack source = new ItemStack(sword);
        // The source sword carries level 10 with 0 XP, and slot 1 gets a plain sword of the same
        // kind; slot 2 gets the matching gem.
        source.set(EvolutionMod.ITEM_LEVEL.get(), new ItemLevel(10, 0));
        player.containerMenu.getSlot(0).set(source);
        player.containerMenu.getSlot(1).set(new ItemStack(sword));
        player.containerMenu.getSlot(2).set(new ItemStack(MagiriteBlocks.gem(Magirite.values()[0])));
        // One server tick and one client tick let the slot changes reach the client menu before
        // its preview is read.
        TestHost.tick(1);
        minecraft.tick();
        int gain = altarScreen.getMenu().previewLevels();
        assertTrue(gain > 0);
        // Child 0 of the altar screen is the transfer button.
        AbstractWidget transfer = altarScreen.children().get(0);
        assertTrue(transfer.active);
        click(transfer);
        // The target in slot 1 ends at exactly the level the preview showed.
        assertEquals(gain, ItemLevelManager.levelOf(player.containerMenu.getSlot(1).getItem()));
        // Escape closes the menu on the server too: the altar hands its items back.
        minecraft.pressKey(GLFW.GLFW_KEY_ESCAPE);
        // The server player is back on the inventory menu, so the altar menu was closed.
        assertSame(player.inventoryMenu, player.containerMenu);
        // A stack at the previewed level is found among the player's inventory items.
        assertTrue(player.getInventory().items.stream().anyMatch(s -> ItemLevelManager.levelOf(s) == gain));

        // Using a teleport cube lists the other cubes; clicking one sends the player onto it.
        BlockPos origin = player.blockPosition().offset(0, -1, -2);
        BlockPos target = origin.offset(-40, 0, 0);
        place(player, origin);
        place(player, target);
        level.getBlockState(origin).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(origin), Direction.UP, origin, false));
        TeleportScreen teleport = assertInstanceOf(TeleportScreen.class, minecraft.screen);
        AbstractWidget destination = teleport.children().get(0);
        // The destination button's label starts with the target's coordinates as "x, y, z".
        assertTrue(destination.getMessage().getString().startsWith(target.getX() + ", " + target.getY() + ", " + target.getZ()));
        // The title (white, y 20) is drawn over the screen's background.
        GuiGraphics list = ClientHost.frame("teleport", 0, 0);
        // Row 22 is two pixels below the title's top at y 20, and any pure white pixel on that row
        // passes.
        assertTrue(IntStream.range(0, list.guiWidth()).anyMatch(x -> list.image().getRGB(x, 22) == 0xFFFFFFFF));
        click(destination);
        // The player ends one block above the target.
        assertEquals(target.above(), player.blockPosition());
    }
}
