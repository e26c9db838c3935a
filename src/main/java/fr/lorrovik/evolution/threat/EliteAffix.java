/*
 * Lists the elite affixes a mob can carry, each with the id string used both for saving and for
 * its translation key, plus a chat colour for display. MobThreatData keeps them in enum sets,
 * where ARMORED also adds to damage reduction.
 */
package fr.lorrovik.evolution.threat;

import com.mojang.serialization.Codec;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

/**
 * An elite mob's affix. Each affix carries a chat colour.
 */
public enum EliteAffix implements StringRepresentable {

    ARMORED("armored", ChatFormatting.WHITE),
    VAMPIRIC("vampiric", ChatFormatting.DARK_RED),
    REGENERATING("regenerating", ChatFormatting.RED),
    BERSERKER("berserker", ChatFormatting.GOLD),
    SWIFT("swift", ChatFormatting.AQUA),
    FROZEN("frozen", ChatFormatting.BLUE),
    BURNING("burning", ChatFormatting.YELLOW),
    REFLECTIVE("reflective", ChatFormatting.LIGHT_PURPLE);

    /**
     * Decodes by matching getSerializedName, so changing an id string stops older saved data from
     * decoding.
     */
    public static final Codec<EliteAffix> CODEC =
            StringRepresentable.fromValues(EliteAffix::values);

    private final String id;
    private final ChatFormatting colour;

    EliteAffix(String id, ChatFormatting colour) {
        this.id = id;
        this.colour = colour;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    public ChatFormatting colour() {
        return colour;
    }

    public String translationKey() {
        return "evolution.affix." + id;
    }
}
