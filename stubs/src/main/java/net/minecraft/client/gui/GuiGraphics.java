// Stand-in for Minecraft 1.21.1: GuiGraphics, written for this mod from its callers.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Draws GUI pixels on a java.awt image (one GUI pixel = one image pixel) through the current
 * pose, so a screen or the HUD can be saved as a PNG.
 */
public class GuiGraphics {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(AWT_FONT);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public BufferedImage image() {
        return image;
    }

    /** Every line of text drawn so far, in drawing order (what a look at the image would read). */
    public List<String> texts() {
        return texts;
    }

    public void writePng(File file) throws IOException {
        ImageIO.write(image, "png", file);
    }

    private static Color color(int argb) {
        return new Color(argb, true);
    }

    private Graphics2D prepare() {
        g.setTransform(pose.last());
        g.setComposite(AlphaComposite.SrcOver);
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        if ((argb >>> 24) == 0) return;
        prepare().setColor(color(argb));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Vertical gradient from the top colour to the bottom colour. */
    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        prepare().setPaint(new GradientPaint(0, y1, color(top), 0, y2, color(bottom)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws one line of text; returns the x after it. An alpha below 4 is drawn opaque. */
    public int drawString(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (text == null) return x;
        texts.add(text);
        if ((argb & 0xFC000000) == 0) argb |= 0xFF000000;
        if (shadow) {
            int dark = (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
            glyphs(text, x + 1, y + 1, dark);
        }
        glyphs(text, x, y, argb);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    /** The component's own colour, when its style has one, replaces the given colour (alpha kept). */
    public int drawString(Font font, Component text, int x, int y, int argb, boolean shadow) {
        return drawString(font, text.getString(), x, y, colour(text, argb), shadow);
    }

    private static int colour(Component text, int argb) {
        Integer rgb = text == null || text.getStyle() == null ? null : text.getStyle().getColor();
        return rgb == null ? argb : (argb & 0xFF000000) | (rgb & 0xFFFFFF);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
        if (!(text instanceof Font.Line line)) return x;
        return drawString(font, line.text(), x, y, colour(line.source(), argb), shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int argb) {
        drawString(font, text, x - font.width(text) / 2, y, argb, true);
    }

    private void glyphs(String text, int x, int y, int argb) {
        prepare().setColor(color(argb));
        int i = 0;
        for (int offset = 0; offset < text.length(); i++) {
            int cp = text.codePointAt(offset);
            offset += Character.charCount(cp);
            g.drawString(new String(Character.toChars(cp)), x + i * Font.CHAR_WIDTH, y + 7);
        }
    }

    /** A tooltip box beside the mouse, one line per component, kept inside the image. */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.width(line));
        int height = lines.size() * (font.lineHeight + 1) - 1;
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + width + 4 > guiWidth()) x = Math.max(4, mouseX - 16 - width);
        y = Math.max(4, Math.min(y, guiHeight() - height - 4));
        fill(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
        fill(x - 3, y - 3, x + width + 3, y - 2, 0x505000FF);
        fill(x - 3, y + height + 2, x + width + 3, y + height + 3, 0x5028007F);
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x, y + i * (font.lineHeight + 1), 0xFFFFFFFF, true);
        }
    }
}
