// Stand-in for Minecraft 1.21.1: Font, written for this mod from its callers.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A plain fixed-width font: every character is CHAR_WIDTH pixels wide, lines are lineHeight tall. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /** A piece of wrapped text, as returned by split. */
    public record Line(String text, Component source) implements FormattedCharSequence {
    }

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** Longest prefix of text that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        if (text.codePointCount(0, text.length()) <= chars) return text;
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Word-wraps text to maxWidth; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int chars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String piece = line.length() == 0 ? word : " " + word;
                if (line.length() > 0 && line.length() + piece.length() > chars) {
                    lines.add(new Line(line.toString(), text));
                    line.setLength(0);
                    piece = word;
                }
                line.append(piece);
                while (line.length() > chars) {
                    lines.add(new Line(line.substring(0, chars), text));
                    line.delete(0, chars);
                }
            }
            lines.add(new Line(line.toString(), text));
        }
        return lines;
    }
}
