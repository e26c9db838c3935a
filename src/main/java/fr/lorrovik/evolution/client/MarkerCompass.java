/*
 * Draws a compass strip at the top of the screen from the client's synced marker list. Each marker
 * in the player's current dimension that lies within SPAN degrees either side of the view
 * direction gets a ▼ glyph. The glyph sits at an x offset from screen center proportional to its
 * angle, with the horizontal distance printed below it. Everything is read fresh on each call: the
 * config toggle, the player and ClientMarkers. Nothing is kept between frames.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.network.MarkerSyncPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Compas de jalons : les marqueurs de la dimension courante apparaissent sous forme
 * d'icônes sur la bande supérieure dans leur direction, avec la distance.
 */
public final class MarkerCompass {

    /** Demi-largeur du champ de vision du compas, en degrés. */
    private static final float SPAN = 60.0f;
    /**
     * Full pixel width mapped onto the ±SPAN range, so a marker at the edge of the field lands 90
     * px from center.
     */
    private static final int WIDTH = 180;
    private static final int TOP = 4;
    private static final int TEXT_COLOR = 0xFFE8D9A0;
    /** Couleur des marqueurs lointains. */
    private static final int FAR_COLOR = 0xFF9A9A88;
    /** Au-delà de cette distance, le marqueur est grisé. */
    private static final double FAR_DISTANCE = 256.0;

    private MarkerCompass() {}

    public static void render(GuiGraphics graphics, Minecraft minecraft) {
        if (!ClientConfig.SHOW_MARKER_COMPASS.get() || minecraft.player == null) {
            return;
        }
        List<MarkerSyncPayload.Entry> markers = ClientMarkers.get();
        if (markers.isEmpty()) {
            return;
        }
        // Only the path part of the dimension id is compared with each marker's dimension string;
        // the namespace plays no part.
        String dimension = minecraft.player.level().dimension().location().getPath();
        int centerX = graphics.guiWidth() / 2;
        float yaw = Mth.wrapDegrees(minecraft.player.getYRot());

        for (MarkerSyncPayload.Entry marker : markers) {
            if (!marker.dimension().equals(dimension)) {
                continue;
            }
            BlockPos pos = marker.pos();
            double dx = pos.getX() + 0.5 - minecraft.player.getX();
            double dz = pos.getZ() + 0.5 - minecraft.player.getZ();
            // atan2(dz, dx) measures the angle from +X toward +Z. Subtracting 90 moves it to the
            // player's yaw convention, where 0 faces +Z. A marker due +Z (dx 0, dz 10) gives atan2
            // 90°, so bearing is 0, matching a yaw of 0.
            float bearing = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
            float relative = Mth.wrapDegrees(bearing - yaw);
            if (Math.abs(relative) > SPAN) {
                continue;
            }

            double distance = Math.sqrt(dx * dx + dz * dz);
            // Example: relative 30° gives 30 / 60 * 90 = 45 px right of center. Negative angles go
            // left, and the cast truncates toward zero.
            int x = centerX + (int) ((relative / SPAN) * (WIDTH / 2.0f));
            int color = distance > FAR_DISTANCE ? FAR_COLOR : TEXT_COLOR;
            graphics.drawCenteredString(
                    minecraft.font, Component.literal("▼"), x, TOP, color);
            // The distance label sits one text line (9 px) under the glyph, and the cast truncates
            // it to whole blocks.
            graphics.drawCenteredString(
                    minecraft.font,
                    Component.literal((int) distance + "m"),
                    x,
                    TOP + 9,
                    color);
        }
    }
}
