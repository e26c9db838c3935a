/*
 * Draws the client HUD layer each frame. The notification and moon-gift overlays come first, so
 * they still appear while a menu is open. If the HUD option is on and no screen is open, it then
 * draws the evolution name, the flight and meditation readouts, a mana bar right of centre above
 * the air row, the slotted ability list with cooldown bars, the marker compass and stat-gain
 * popups. All of these read one client-side PlayerEvolutionData snapshot fetched once per frame.
 * Each piece places itself from the GUI size or fixed margins, so draw order matters only where
 * areas overlap.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityLevels;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.flight.FlightManager;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.meditation.MeditationManager;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;

/**
 * HUD : nom de l'évolution, cooldowns des compétences, indicateurs d'état (vol,
 * méditation), barre de mana et notifications.
 */
public class EvolutionHud implements LayeredDraw.Layer {

    /**
     * Colours are packed ARGB: a high byte of 0xFF is opaque, while SLOT_BACKGROUND uses 0x88 for
     * a translucent row backing.
     */
    private static final int READY_COLOR = 0xFF7CFC98;
    private static final int COOLDOWN_COLOR = 0xFF8A8A9A;
    private static final int LABEL_COLOR = 0xFFFFD966;
    private static final int SLOT_BACKGROUND = 0x88101014;
    private static final int BAR_BACKGROUND = 0xFF2A2A32;
    private static final int MANA_FILL = 0xFF3C7CD8;
    private static final int MANA_HIGHLIGHT = 0xFF7FB4F5;
    private static final int MANA_EMPTY = 0xFF1B2130;
    private static final int MANA_TEXT = 0xFF9FC4F0;
    private static final int MANA_BAR_HEIGHT = 5;
    private static final int FLIGHT_COLOR = 0xFF9FE0FF;
    private static final int MEDITATION_COLOR = 0xFF8FFFD8;
    private static final int ROW_HEIGHT = 13;
    private static final int BAR_WIDTH = 34;
    private static final int MARGIN = 6;
    /**
     * STATUS_BASELINE and AIR_ROW are pixel offsets up from the bottom edge that stack the mana
     * bar above the air row; STATUS_WIDTH is the bar's width in GUI pixels.
     */
    private static final int STATUS_BASELINE = 39;
    private static final int AIR_ROW = 10;
    private static final int STATUS_WIDTH = 81;

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a player there is nothing to read, and hideGui suppresses everything,
        // notifications included.
        if (minecraft.player == null || minecraft.options.hideGui) return;

        // notifications et cadeau de la lune (hors interface jeu)
        NotificationOverlay.render(graphics, graphics.guiWidth(), graphics.guiHeight());
        MoonGiftOverlay.render(graphics, graphics.guiWidth(), graphics.guiHeight());

        // These checks come after the overlays, so turning the HUD off or opening a menu hides
        // only the gameplay readouts, not notifications.
        if (!ClientConfig.SHOW_HUD.get()) return;
        if (minecraft.screen != null) return;

        PlayerEvolutionData data = ClientEvolutionData.get();
        renderEvolutionName(graphics, minecraft, data);
        renderFlightIndicator(graphics, minecraft, data);
        renderMeditationIndicator(graphics, minecraft, data);
        renderManaBar(graphics, minecraft, data);
        renderAbilityBar(graphics, minecraft, data);
        MarkerCompass.render(graphics, minecraft);
        StatGainOverlay.render(graphics);
    }

    private void renderEvolutionName(GuiGraphics graphics, Minecraft minecraft, PlayerEvolutionData data) {
        graphics.drawString(minecraft.font, Component.translatable("evolution.hud.evolution"), MARGIN, 6, LABEL_COLOR, true);
        // A registered evolution shows its translated name; an id missing from the registry is
        // printed raw, so it still shows instead of an untranslated key.
        Component name = EvolutionRegistry.get(data.currentEvolution()) != null
                ? Component.translatable("evolution.evolution." + data.currentEvolution())
                : Component.literal(data.currentEvolution());
        graphics.drawString(minecraft.font, name, MARGIN, 16, 0xFFFFFFFF, true);
    }

    private void renderFlightIndicator(GuiGraphics graphics, Minecraft minecraft, PlayerEvolutionData data) {
        // Hidden in creative and spectator and whenever mayfly is false; the translation argument
        // is the mana cost per second to one decimal.
        if (minecraft.player == null || minecraft.player.isCreative() || minecraft.player.isSpectator()
                || !minecraft.player.getAbilities().mayfly) return;

        Component text = Component.translatable("evolution.hud.flight",
                String.format("%.1f", FlightManager.manaPerSecond(data)));
        graphics.drawString(minecraft.font, text, MARGIN, 26, FLIGHT_COLOR, true);
    }

    private void renderMeditationIndicator(GuiGraphics graphics, Minecraft minecraft, PlayerEvolutionData data) {
        if (minecraft.player == null) return;

        if (MeditationManager.isActive(data)) {
            Component text = Component.translatable("evolution.hud.meditation",
                    String.format("%.1f", MeditationManager.manaPerSecond(data)));
            // Drawn at y 36, ten pixels below the flight line at 26, so both can show at once.
            graphics.drawString(minecraft.font, text, MARGIN, 36, MEDITATION_COLOR, true);
        }
    }

    /** Barre de mana, affichée au-dessus de la jauge d'air (à droite du centre). */
    private void renderManaBar(GuiGraphics graphics, Minecraft minecraft, PlayerEvolutionData data) {
        // A max of zero or less returns early, which also keeps mana / max below from dividing by
        // zero; mana is clamped to max so the fill never exceeds the bar width.
        if (minecraft.player == null || minecraft.player.isCreative() || minecraft.player.isSpectator()) return;

        float max = ManaManager.maxMana(minecraft.player, data);
        if (max <= 0) return;
        float mana = Math.min(ManaManager.mana(data), max);

        int barX = graphics.guiWidth() / 2 + 10;
        // Example: with a GUI height of 240, barY = 240 - 39 - 10 - 5 - 3 = 183, so the 5-pixel
        // bar spans 183 to 188 and its number sits at 173; barX starts 10 pixels right of centre.
        int barY = graphics.guiHeight() - STATUS_BASELINE - AIR_ROW - MANA_BAR_HEIGHT - 3;

        // The steps paint in order: a one-pixel dark frame, then the empty track, then the fill
        // and its one-pixel top highlight, each over the last.
        graphics.fill(barX - 1, barY - 1, barX + STATUS_WIDTH + 1, barY + MANA_BAR_HEIGHT + 1, 0xC0000000);
        graphics.fill(barX, barY, barX + STATUS_WIDTH, barY + MANA_BAR_HEIGHT, MANA_EMPTY);
        // Example: 30 of 120 mana gives (int)(81 * 0.25) = 20 pixels; the cast truncates, so the
        // bar reads full only at exactly max.
        int fill = (int) (STATUS_WIDTH * (mana / max));
        if (fill > 0) {
            graphics.fill(barX, barY, barX + fill, barY + MANA_BAR_HEIGHT, MANA_FILL);
            graphics.fill(barX, barY, barX + fill, barY + 1, MANA_HIGHLIGHT);
        }

        // Both values are truncated to whole numbers, and the text is right-aligned to the bar's
        // edge by subtracting its measured width.
        String text = (int) mana + " / " + (int) max;
        graphics.drawString(minecraft.font, text, barX + STATUS_WIDTH - minecraft.font.width(text),
                barY - AIR_ROW, MANA_TEXT, true);
    }

    /** N'affiche que les emplacements occupés par une compétence connue. */
    private void renderAbilityBar(GuiGraphics graphics, Minecraft minecraft, PlayerEvolutionData data) {
        // The first pass counts slots holding an id known to AbilityRegistry, so the list can grow
        // upward from a fixed bottom. The second pass must skip exactly the same slots, or rows
        // would run past that bottom.
        int owned = 0;
        for (int i = 0; i < PlayerEvolutionData.SLOT_COUNT; ++i) {
            if (!data.slot(i).isEmpty() && AbilityRegistry.get(data.slot(i)) != null) {
                owned++;
            }
        }
        if (owned == 0) return;

        int x = MARGIN;
        int bottom = graphics.guiHeight() - MARGIN - 28;
        // Example: GUI height 240 with three shown abilities gives bottom = 240 - 6 - 28 = 206 and
        // y = 206 - 39 = 167, so rows sit at 167, 180 and 193.
        int y = bottom - owned * ROW_HEIGHT;
        int shown = 0;

        for (int i = 0; i < PlayerEvolutionData.SLOT_COUNT; ++i) {
            String id = data.slot(i);
            if (id.isEmpty()) continue;
            Ability ability = AbilityRegistry.get(id);
            if (ability == null) continue;

            // shown counts only drawn rows, so empty or unknown slots leave no gaps, while the key
            // label still uses the real slot index i.
            int rowY = y + shown * ROW_HEIGHT;
            shown++;
            // An ability with no cooldown entry counts as 0, which is ready.
            int cooldown = data.abilityCooldowns().getOrDefault(id, 0);
            boolean ready = cooldown <= 0;
            int level = AbilityLevels.levelOf(data, id);

            Component label = Component.literal("[" + EvolutionKeys.label(i) + "] ")
                    .append(Component.translatable(ability.nameKey()))
                    .append(Component.literal(level > 0 ? " " + level : ""));
            int labelWidth = minecraft.font.width(label);
            // The backing spans the label, a 4-pixel gap, the bar and a small margin.
            graphics.fill(x - 2, rowY - 2, x + labelWidth + BAR_WIDTH + 8, rowY + 10, SLOT_BACKGROUND);
            graphics.drawString(minecraft.font, label, x, rowY,
                    ready ? READY_COLOR : COOLDOWN_COLOR, true);

            int barX = x + labelWidth + 4;
            if (ready) {
                graphics.drawString(minecraft.font, Component.translatable("evolution.hud.ready"),
                        barX, rowY, READY_COLOR, true);
            } else {
                // max is floored at 1 so a zero effective cooldown cannot divide by zero, and
                // progress is clamped so an oversized cooldown shows an empty bar. Example: 50 of
                // 200 ticks gives progress 0.75, a fill of (int)(34 * 0.75) = 25 pixels, and text
                // 2.5, since ticks are divided by 20.
                int max = Math.max(1, AbilityLevels.effectiveCooldown(data, ability));
                float progress = 1.0f - Math.min(1.0f, cooldown / (float) max);
                graphics.fill(barX, rowY + 1, barX + BAR_WIDTH, rowY + 7, BAR_BACKGROUND);
                int fill = (int) (BAR_WIDTH * progress);
                if (fill > 0) {
                    graphics.fill(barX, rowY + 1, barX + fill, rowY + 7, 0xFF5F8FD8);
                }
                graphics.drawString(minecraft.font, String.format("%.1f", cooldown / 20.0),
                        barX + BAR_WIDTH + 4, rowY, COOLDOWN_COLOR, true);
            }
        }
    }
}
