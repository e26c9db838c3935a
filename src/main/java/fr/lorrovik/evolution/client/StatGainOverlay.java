package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Translucent overlay listing recent stat gains. Each gain is shown with a
 * small progress bar toward the next level and fades out after a while. The
 * overlay can be scaled and made more or less transparent from the client
 * configuration.
 */
public final class StatGainOverlay {

    /**
     * A line stays 3200 ms after its last update and fades over the final 800 ms. For example, at
     * age 2800 the fade is 400 / 800 = 0.5.
     */
    private static final long DISPLAY_MS = 3200L;
    private static final long FADE_MS = 800L;
    private static final int MAX_LINES = 5;
    private static final int ROW_HEIGHT = 15;

    private static final int BAR_WIDTH = 60;
    private static final int BAR_HEIGHT = 3;

    // Position in the top-left corner.
    private static final int ORIGIN_X = 6;
    private static final int ORIGIN_Y = 42;

    /**
     * Holds at most MAX_LINES entries and at most one entry per stat. Insertion order gives the
     * row order.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    private StatGainOverlay() {
    }

    private static final class Entry {
        final EvolutionStat stat;
        float gained;
        int level;
        float xp;
        float xpNeeded;
        long updatedAt;

        Entry(EvolutionStat stat, float gained, int level, float xp, float xpNeeded) {
            this.stat = stat;
            this.gained = gained;
            this.level = level;
            this.xp = xp;
            this.xpNeeded = xpNeeded;
            this.updatedAt = System.currentTimeMillis();
        }
    }

    /** Records a gain: accumulates it if the stat is already displayed, otherwise adds a line. */
    public static void push(String statId, float gained, int level, float xp, float xpNeeded) {
        EvolutionStat stat = EvolutionStat.byId(statId);
        if (stat == null) {
            return;
        }
        // Stats are matched by identity. A repeated gain adds to the shown total and restarts that
        // line's timer, but the line keeps its row.
        for (Entry entry : ENTRIES) {
            if (entry.stat == stat) {
                entry.gained += gained;
                entry.level = level;
                entry.xp = xp;
                entry.xpNeeded = xpNeeded;
                entry.updatedAt = System.currentTimeMillis();
                return;
            }
        }
        ENTRIES.add(new Entry(stat, gained, level, xp, xpNeeded));
        // Evicts by insertion order, not by last update, so an older line that was just refreshed
        // can still be dropped first.
        while (ENTRIES.size() > MAX_LINES) {
            ENTRIES.remove(0);
        }
    }

    /** Clears the overlay. */
    public static void clear() {
        ENTRIES.clear();
    }

    public static void render(GuiGraphics graphics) {
        // While the overlay is hidden, expired entries are not pruned. push still keeps the list
        // to MAX_LINES.
        if (ENTRIES.isEmpty() || !ClientConfig.SHOW_STAT_GAINS.get()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        long now = System.currentTimeMillis();

        float scale = ClientConfig.STAT_GAIN_SCALE.get().floatValue();
        float opacity = ClientConfig.STAT_GAIN_OPACITY.get().floatValue();

        graphics.pose().pushPose();
        graphics.pose().scale(scale, scale, 1F);
        // Screen coordinates are divided by the scale so that lines do not drift.
        int x = Math.round(ORIGIN_X / scale);
        // For example, at scale 2 the origin becomes (3, 21) in scaled space, which lands on (6,
        // 42) on screen.
        int baseY = Math.round(ORIGIN_Y / scale);
        int slot = 0;

        Iterator<Entry> iterator = ENTRIES.iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            long age = now - entry.updatedAt;
            if (age > DISPLAY_MS) {
                iterator.remove();
                continue;
            }
            float fade = age > DISPLAY_MS - FADE_MS
                    ? (DISPLAY_MS - age) / (float) FADE_MS : 1F;
            // The fade is multiplied by the configured transparency.
            int alpha = (int) (opacity * fade * 255F);
            // The font draws colors whose alpha is below 4 as fully opaque, so those lines are
            // skipped. Their row is still counted so lines below do not jump up.
            if (alpha <= 3) {
                slot++;
                continue;
            }
            // The category and fixed colors below are masked to RGB and take only this alpha.
            int alphaBits = (alpha & 0xFF) << 24;

            int y = baseY + slot * ROW_HEIGHT;

            Component label = Component.translatable(entry.stat.translationKey())
                    .append(Component.literal("  " + entry.level));
            // Shows the accumulated gain rounded to a whole number.
            String gain = String.format("+%.0f", entry.gained);

            // Line text: stat + level in the category color, gain in light green.
            graphics.drawString(minecraft.font, label, x, y,
                    alphaBits | (entry.stat.category().argb() & 0xFFFFFF), false);
            graphics.drawString(minecraft.font, gain,
                    x + minecraft.font.width(label) + 4, y, alphaBits | 0xE8FFE8, false);

            // Progress bar toward the next level.
            int barY = y + 9;
            graphics.fill(x, barY, x + BAR_WIDTH, barY + BAR_HEIGHT, alphaBits | 0x1E1E26);
            // A non-positive requirement gives an empty bar instead of dividing by zero. Overflow
            // past the requirement caps at full width. For example, 45 / 60 fills 45 of 60 pixels.
            float ratio = entry.xpNeeded <= 0F ? 0F : Math.min(1F, entry.xp / entry.xpNeeded);
            int fill = (int) (BAR_WIDTH * ratio);
            if (fill > 0) {
                graphics.fill(x, barY, x + fill, barY + BAR_HEIGHT,
                        alphaBits | (entry.stat.category().argb() & 0xFFFFFF));
            }

            // XP ratio text on the right of the bar.
            String ratioText = (int) entry.xp + "/" + (int) entry.xpNeeded;
            graphics.drawString(minecraft.font, ratioText, x + BAR_WIDTH + 4, barY - 3,
                    alphaBits | 0xAAAAAA, false);

            slot++;
        }
        // Balances the pushPose above, so the scale does not leak into later rendering.
        graphics.pose().popPose();
    }
}
