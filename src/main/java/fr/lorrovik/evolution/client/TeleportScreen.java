/*
 * Shows the teleport destinations the client received as a paged list of buttons, one per
 * destination on the current page. Clicking a button sends the origin, the destination position
 * and its namespaced dimension to the server, then closes the screen. The page index persists
 * across widget rebuilds: init clamps it, turn wraps it and rebuilds, and render draws the title
 * and a page counter on top of the widgets.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.network.AnchorListPayload;
import fr.lorrovik.evolution.network.AnchorTeleportPayload;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Anchor selection screen for the teleport cube. It lists the available
 * destinations, paged, and a single click on one sends the teleport request.
 */
public class TeleportScreen extends Screen {

    private static final int ROWS = 8;
    private static final int ROW_HEIGHT = 22;
    private static final int WIDTH = 260;
    private final BlockPos origin;
    private final List<AnchorListPayload.Entry> destinations;
    /**
     * Zero-based page index, kept when rebuildWidgets calls init again.
     */
    private int page;

    public TeleportScreen(BlockPos origin, List<AnchorListPayload.Entry> destinations) {
        super(Component.translatable("evolution.anchor.cube.title"));
        this.origin = origin;
        this.destinations = destinations;
    }

    /** Opens the screen from packet data. */
    public static void open(BlockPos origin, List<AnchorListPayload.Entry> destinations) {
        Minecraft.getInstance().setScreen(new TeleportScreen(origin, destinations));
    }

    @Override
    protected void init() {
        // Ceiling division, e.g. 17 destinations at 8 rows give 3 pages; an empty list still
        // counts as 1 page, so page clamps to 0.
        int pages = Math.max(1, (destinations.size() + ROWS - 1) / ROWS);
        page = Math.min(page, pages - 1);

        int left = (width - WIDTH) / 2;
        int top = 46;
        int first = page * ROWS;
        // The last page may be partial: page 2 of 17 destinations covers only index 16.
        int last = Math.min(destinations.size(), first + ROWS);
        for (int i = first; i < last; i++) {
            AnchorListPayload.Entry entry = destinations.get(i);
            int y = top + (i - first) * ROW_HEIGHT;
            addRenderableWidget(
                    Button.builder(label(entry), button -> choose(entry))
                            .bounds(left, y, WIDTH, 20).build());
        }

        if (pages > 1) {
            // The navigation row sits below a full block of ROWS rows, so it stays in the same
            // place on a partial page.
            int y = top + ROWS * ROW_HEIGHT + 6;
            addRenderableWidget(
                    Button.builder(Component.literal("<"), button -> turn(-1))
                            .bounds(left, y, 40, 20).build());
            addRenderableWidget(
                    Button.builder(Component.literal(">"), button -> turn(1))
                            .bounds(left + WIDTH - 40, y, 40, 20).build());
        }
    }

    private void turn(int delta) {
        int pages = Math.max(1, (destinations.size() + ROWS - 1) / ROWS);
        // floorMod wraps in both directions, e.g. going back from page 0 with 3 pages lands on
        // page 2.
        page = Math.floorMod(page + delta, pages);
        rebuildWidgets();
    }

    private Component label(AnchorListPayload.Entry entry) {
        StringBuilder text = new StringBuilder(entry.pos().getX() + ", "
                + entry.pos().getY() + ", " + entry.pos().getZ());
        // The dimension is shown only for destinations in another dimension, and the owner only
        // when not blank.
        if (!entry.sameDimension()) {
            text.append("  [").append(entry.dimension()).append(']');
        }
        if (!entry.owner().isBlank()) {
            text.append("  — ").append(entry.owner());
        }
        return Component.literal(text.toString());
    }

    private void choose(AnchorListPayload.Entry entry) {
        PacketDistributor.sendToServer(new AnchorTeleportPayload(
                origin, entry.pos(), withNamespace(entry.dimension())));
        // The screen closes right after sending, so a click sends one request.
        onClose();
    }

    /**
     * For example "the_nether" becomes "minecraft:the_nether", while "mymod:void" is left
     * unchanged.
     */
    private static String withNamespace(String path) {
        // Dimension keys without a namespace default to "minecraft".
        return path.contains(":") ? path : "minecraft:" + path;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background itself, so the texts come after it.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 20, 0xFFFFFF);
        // Same page count formula as init and turn.
        int pages = Math.max(1, (destinations.size() + ROWS - 1) / ROWS);
        if (pages > 1) {
            graphics.drawCenteredString(font,
                    Component.literal((page + 1) + " / " + pages).withStyle(ChatFormatting.GRAY),
                    width / 2, 32, 0xFFFFFF);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
