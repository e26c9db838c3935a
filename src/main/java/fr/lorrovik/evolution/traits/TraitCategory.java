package fr.lorrovik.evolution.traits;

import net.minecraft.ChatFormatting;

/** Categories d'atouts et de handicaps, chacune avec sa couleur. */
public enum TraitCategory {
    BODY("body", ChatFormatting.RED),
    MOVEMENT("movement", ChatFormatting.AQUA),
    SURVIVAL("survival", ChatFormatting.GREEN),
    COMBAT("combat", ChatFormatting.DARK_RED),
    EXPLORATION("exploration", ChatFormatting.GOLD),
    MENTAL("mental", ChatFormatting.LIGHT_PURPLE),
    ADAPTIVE("adaptive", ChatFormatting.GRAY);

    private final String key;
    private final ChatFormatting color;

    TraitCategory(String key, ChatFormatting color) {
        this.key = key;
        this.color = color;
    }

    public String translationKey() {
        return "evolution.trait_category." + key;
    }

    public ChatFormatting color() {
        return color;
    }

    /** Couleur en ARGB opaque ; blanc si le formatage n'a pas de couleur. */
    public int argb() {
        // getColor() is null for formats without a colour.
        Integer c = color.getColor();
        // Forces full alpha. RED, 0xFF5555, gives 0xFFFF5555; colourless formats give opaque
        // white.
        return 0xFF000000 | (c == null ? 0xFFFFFF : c);
    }
}
