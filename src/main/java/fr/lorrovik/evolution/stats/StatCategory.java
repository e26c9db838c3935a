/*
 * Defines the stat categories, each pairing a lowercase key, used to build its translation key,
 * with a chat color that argb turns into an opaque ARGB int.
 */
package fr.lorrovik.evolution.stats;

import net.minecraft.ChatFormatting;

public enum StatCategory {
    PHYSICAL("physical", ChatFormatting.RED),
    MOVEMENT("movement", ChatFormatting.AQUA),
    SURVIVAL("survival", ChatFormatting.GREEN),
    COMBAT("combat", ChatFormatting.DARK_RED),
    EXPLORATION("exploration", ChatFormatting.GOLD),
    CRAFT("craft", ChatFormatting.YELLOW),
    MIND("mind", ChatFormatting.LIGHT_PURPLE),
    ADAPTATION("adaptation", ChatFormatting.BLUE);

    private final String key;
    private final ChatFormatting color;

    StatCategory(String key, ChatFormatting color) {
        this.key = key;
        this.color = color;
    }

    public String translationKey() {
        return "evolution.category." + key;
    }

    public ChatFormatting color() {
        return color;
    }

    public int argb() {
        Integer c = color.getColor();
        // A formatting value without a color falls back to white. OR-ing in the alpha byte makes
        // the result opaque; for example, 0x55FF55 becomes 0xFF55FF55.
        return 0xFF000000 | (c == null ? 0xFFFFFF : c);
    }
}
