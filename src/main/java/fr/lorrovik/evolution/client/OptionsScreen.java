/*
 * A settings screen with two display toggles, two sliders and one world rule, plus a Done button
 * that returns to the screen it was opened from. The toggles and sliders write straight into
 * ClientConfig and save on every change, so there is no cancel step. The putrid toggle instead
 * sends a SetPutridPayload to the server. Its starting value and whether it can be clicked come
 * from ClientWorldRules when init runs. render adds a sample stat-gain line drawn with the current
 * opacity and scale, so slider moves show up immediately.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.network.SetPutridPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Options du mod : affichage du HUD et des gains de stats, et règle « putride » du monde.
 * Les réglages d'affichage s'écrivent dans la config client ; la règle putride est
 * envoyée au serveur.
 */
public final class OptionsScreen extends Screen {

    /**
     * Each row is a 20-px widget plus a 4-px gap.
     */
    private static final int ROW_HEIGHT = 24;
    private static final int WIDGET_WIDTH = 200;

    private final Screen parent;

    public OptionsScreen(Screen parent) {
        super(Component.translatable("evolution.options.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Positions come from the current screen width and height, centering a 200-px column
        // starting a quarter of the way down.
        int left = width / 2 - WIDGET_WIDTH / 2;
        int y = height / 4;

        // The initial state is read from config when init runs; each click writes and saves the
        // new value.
        addRenderableWidget(CycleButton.onOffBuilder(ClientConfig.SHOW_HUD.get())
                .create(left, y, WIDGET_WIDTH, 20,
                        Component.translatable("evolution.options.show_hud"),
                        (button, value) -> set(ClientConfig.SHOW_HUD, value)));
        y += ROW_HEIGHT;

        addRenderableWidget(CycleButton.onOffBuilder(ClientConfig.SHOW_STAT_GAINS.get())
                .create(left, y, WIDGET_WIDTH, 20,
                        Component.translatable("evolution.options.show_stat_gains"),
                        (button, value) -> set(ClientConfig.SHOW_STAT_GAINS, value)));
        y += ROW_HEIGHT;

        // Slider ranges are 0–1 for opacity and 0.3–2.0 for scale. ConfigSlider maps its 0–1
        // position onto them.
        addRenderableWidget(new ConfigSlider(left, y, WIDGET_WIDTH, 20,
                "evolution.options.opacity", ClientConfig.STAT_GAIN_OPACITY, 0.0, 1.0));
        y += ROW_HEIGHT;

        addRenderableWidget(new ConfigSlider(left, y, WIDGET_WIDTH, 20,
                "evolution.options.scale", ClientConfig.STAT_GAIN_SCALE, 0.3, 2.0));
        y += ROW_HEIGHT + 12;

        // Règle « putride » du monde, envoyée au serveur.
        CycleButton<Boolean> putrid = CycleButton.onOffBuilder(ClientWorldRules.putridEnabled())
                .create(left, y, WIDGET_WIDTH, 20,
                        Component.translatable("evolution.options.putrid"),
                        (button, value) -> PacketDistributor.sendToServer(
                                new SetPutridPayload(value)));
        // Grisé quand la règle n'est pas modifiable.
        putrid.active = ClientWorldRules.editable();
        // The tooltip key follows the active flag set just above, so a locked button explains
        // itself instead of describing the rule.
        putrid.setTooltip(Tooltip.create(Component.translatable(
                putrid.active ? "evolution.options.putrid.tip"
                        : "evolution.options.putrid.locked")));
        addRenderableWidget(putrid);
        // The extra 12 px separates the Done button from the world rule.
        y += ROW_HEIGHT + 12;

        // Half width (100 px), offset by a quarter width so it is centered under the column.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(left + WIDGET_WIDTH / 4, y, WIDGET_WIDTH / 2, 20)
                .build());
    }

    /**
     * Writes and saves immediately, so each toggle click persists on its own.
     */
    private static <T> void set(net.neoforged.neoforge.common.ModConfigSpec.ConfigValue<T> value,
                                T newValue) {
        value.set(newValue);
        value.save();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // Title and preview are drawn after super.render, so they sit on top of what it draws.
        super.render(graphics, mouseX, mouseY, partial);
        graphics.drawCenteredString(font, title, width / 2, height / 4 - 28, 0xFFFFFF);

        // Aperçu persistant du gain de stats avec les réglages courants, pendant qu'on règle.
        float opacity = ClientConfig.STAT_GAIN_OPACITY.get().floatValue();
        float scale = ClientConfig.STAT_GAIN_SCALE.get().floatValue();
        // Opacity 0 gives alpha 4 instead of 0. The game's font renderer treats alpha values below
        // 4 as fully opaque, so the floor keeps the preview nearly invisible instead.
        int alpha = Math.max(0x04, (int) (opacity * 255));
        graphics.pose().pushPose();
        // The pose is scaled, so the coordinates below are divided by scale to land at the same
        // screen spot. At scale 2, x 327 becomes 164 and is drawn back near 327.
        graphics.pose().scale(scale, scale, 1.0f);
        int previewX = Math.round((width / 2f - WIDGET_WIDTH / 2f) / scale);
        int previewY = Math.round((height - 60f) / scale);
        graphics.drawString(font, Component.translatable("evolution.options.preview"),
                previewX, previewY, (alpha << 24) | 0x8FD8A0, false);
        graphics.pose().popPose();

        graphics.drawCenteredString(font,
                Component.translatable("evolution.options.preview_hint"),
                width / 2, height - 34, 0x808080);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one instead of closing to the game.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Opening this screen does not pause the game.
        return false;
    }

    /** Curseur branché sur un double de la config client. */
    private static final class ConfigSlider extends AbstractSliderButton {
        private final String labelKey;
        private final net.neoforged.neoforge.common.ModConfigSpec.DoubleValue option;
        private final double min;
        private final double max;

        ConfigSlider(int x, int y, int width, int height, String labelKey,
                     net.neoforged.neoforge.common.ModConfigSpec.DoubleValue option,
                     double min, double max) {
            // The slider's own value is the position in 0..1. Example: a scale of 1.0 in 0.3..2.0
            // starts at 0.7 / 1.7 ≈ 0.41.
            super(x, y, width, height, Component.empty(),
                    (option.get() - min) / (max - min));
            this.labelKey = labelKey;
            this.option = option;
            this.min = min;
            this.max = max;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // The label shows the mapped value rounded to two decimals, e.g. 0.4567 shows as 0.46.
            setMessage(Component.translatable(labelKey)
                    .append(Component.literal(": " + Math.round(value() * 100.0) / 100.0)));
        }

        @Override
        protected void applyValue() {
            // Clamped into the option range and saved on every change while dragging.
            option.set(Mth.clamp(value(), min, max));
            option.save();
        }

        private double value() {
            // The inverse of the constructor's normalisation: position 0 gives min, 1 gives max.
            return min + this.value * (max - min);
        }
    }
}
